/*
 * Mutable static ad slot ids, one per ad format, where the native banner and native ids share one
 * value. There is also an orientation flag that is separate from Config.isPortrait.
 */
package com.zenmedor.iaasdk;

public class DebugConfig {

    public static String AD_BANNER_ID = "j1pcnpx5tu";

    public static String AD_Interstitial_ID = "testb4znbuh3n2";

    public static String AD_Native_BANNER_ID = "testu7m3hc4gvm";
    public static String AD_Native_ID = "testu7m3hc4gvm";

    public static String AD_RewardedVideo_ID = "testx9dtjwj8hp";

    public static String AD_OPEN_ID = "";


    /**
     * 方向
     */
    public static boolean isPortrait;
}
