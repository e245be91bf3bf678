/*
 * Process-wide SDK settings kept in public static fields, which other code writes and reads with
 * no defaults beyond null and false. serverUrl sends fixed report addresses to eventServer when it
 * is set. checkScreenOrientation turns an activity to match isPortrait.
 */
package com.zenmedor.iaasdk;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.text.TextUtils;

import com.zenmedor.iaasdk.utils.LogUtil;

/**
 * 系统配置<br>
 */
public class Config {

    public static String UMID;
    public static boolean isPortrait;


    public static String ACCESS_TOKEN;
    public static String channel;
    public static String appKey;

    public static String interstitialAdIds; //插屏广告位id
    public static String openAdIds; //开屏广告位广告id
    public static String nativeAdIds; //原生广告位id
    public static String bannerAdIds; //banner广告位id
    public static String rewardAdIds; //激励视频广告位id

    public static String Huawei_Secret;
    public static String Huawei_Appid;

    /**
     * 事件上报服务器（如 http://127.0.0.1:8080）。设置后，PhoneInfo 与 EventReporter 的固定地址只保留路径，
     * 发往这台服务器；为空时用代码中的地址。
     */
    public static String eventServer;

    /**
     * Returns url unchanged when eventServer is null or empty. Otherwise it strips a leading
     * lowercase scheme and host, so a url with host h and path /e?x=1 becomes eventServer followed
     * by /e?x=1.
     */
    public static String serverUrl(String url) {
        if (TextUtils.isEmpty(eventServer)) {
            return url;
        }
        return eventServer + url.replaceFirst("^[a-z]+://[^/]+", "");
    }

    /**
     * 检测屏幕设置方向
     */
    public static void checkScreenOrientation(Activity activity) {
        LogUtil.SDKLog("Config", "Config.isPortrait= " + Config.isPortrait);
        // A request is made only on a mismatch, so an activity already in the wanted orientation,
        // or in an undefined one, is left alone.
        if (Config.isPortrait) {
            if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        } else {
            if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        }
    }
}
