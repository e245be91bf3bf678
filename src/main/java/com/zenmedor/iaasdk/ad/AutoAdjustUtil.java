/*
 * Stores the activity and timeout handler passed to init in static fields through a private
 * constructor. Each init call builds a new instance and overwrites the values from the previous
 * call, then logs once.
 */
package com.zenmedor.iaasdk.ad;

import android.app.Activity;
import android.os.Handler;

import com.zenmedor.iaasdk.utils.LogUtil;

/**
 * 只保存 SDK 传入的 Activity 和 Handler，与其他广告工具类一致；目前没有其他调用。
 */
public class AutoAdjustUtil {
    private static final String TAG = "AutoAdjustUtil";
    private static AutoAdjustUtil singleInstance;
    private static Activity activity;
    private static Handler timeoutHandle;

    private AutoAdjustUtil(Activity activity, Handler timeoutHandle) {
        AutoAdjustUtil.activity = activity;
        AutoAdjustUtil.timeoutHandle = timeoutHandle;
    }

    public static void init(Activity activity, Handler timeoutHandle) {
        singleInstance = new AutoAdjustUtil(activity, timeoutHandle);
        LogUtil.SDKLog(TAG, "init");
    }
}
