package com.zenmedor.iaasdk.utils;

import android.util.Log;

/**
 * SDK日志输出。
 * AdLog 和 AdCountLog 在内容前加上标记，LogcatHelper 按标记把它们分别写入当天文件和 _total 文件；
 * SDKLog/SDKLogE 只进 logcat，本地日志开关（SDK.isLocalLogEnable）只管写文件。
 */
public class LogUtil {

    public static void SDKLog(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void SDKLogE(String tag, String msg) {
        Log.e(tag, msg);
    }

    //广告事件日志，写入当天文件
    public static void AdLog(String tag, String msg) {
        // LogcatHelper matches this prefix. Changing it changes which file these lines go to.
        Log.i(tag, "AD SDK Log ==" + msg);
    }

    //广告统计日志，写入 _total 文件
    public static void AdCountLog(String tag, String msg) {
        Log.i(tag, "AD COUNT SDK Log ==" + msg);
    }
}
