package com.zenmedor.iaasdk.eventlog;

import android.app.Activity;

public class BthEventLog {
    private static Activity curActivity;

    /**
     * 初始化
     *
     * @param act         上下文对象
     * @param sdkVersion  SDK 版本
     * @param sdkChannel  SDK 渠道
     */
    public static void Initialize(Activity act, String sdkVersion, String sdkChannel) {
        // Once PhoneInfo.isPostData is set, later calls do nothing. Any exception during setup is
        // swallowed.
        if (PhoneInfo.isPostData) return;
        try {
            // Only the first Activity is kept. DataHelper.Init below relies on it being set.
            if (Helper.GetAct() == null) {
                Helper.SetAct(act);
                curActivity = Helper.GetAct();
            }
            DataHelper.Init();

            PhoneInfo.Init(sdkVersion, sdkChannel);
            PostData();
        } catch (Exception e) {
        }
    }

    /**
     * 广告监听上报
     *
     * @param adId       广告id
     * @param adSource   第三方广告类型
     * @param eventIndex 监听事件类型
     * @param level      错误码/等级
     */
    public static void SetAdId(String adId, String adSource, int eventIndex, int level) {
        PhoneInfo.SetAdId(adId, adSource, eventIndex, level);
    }

    public static void PostData() {
        try {
            // Each call starts a new thread, so repeated calls can post at the same time.
            Thread t = new Thread(new Runnable() {
                @Override
                public void run() {
                    PhoneInfo.PostData();
                }
            });
            t.start();
        } catch (Exception e) {
        }
    }
}
