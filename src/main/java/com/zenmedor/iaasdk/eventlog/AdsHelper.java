/*
 * Shared constants for event logging. ListenerType holds integer codes for ad listener events: -99
 * for none, then 0 to 13. AdsType holds string names for ad formats.
 */
package com.zenmedor.iaasdk.eventlog;

public class AdsHelper {

    /**
     * The code used when there is no error. It has the same value, -99, as ListenerType.NoType.
     */
    public static int NoErrorCode = -99;

    public static class ListenerType{
        public static int NoType = -99;
        //加载成功，有广告数据
        public static int AdLoaded = 0;
        //加载异常，没有广告数据
        public static int AdFailed = 1;

        public static int AdOpened = 2;

        public static int AdClicked = 3;

        public static int AdLeave = 4;

        public static int AdClosed = 5;

        public static int NativeAdLoaded = 6;

        public static int AdImpression = 7;

        public static int RewardAdLoaded = 8;

        public static int RewardAdFailedToLoad = 9;

        public static int RewardAdOpened = 10;

        public static int RewardAdFailedToShow = 11;

        public static int RewardAdClosed = 12;

        public static int Rewarded = 13;
    }

    /**
     * Lowercase labels for ad formats, with "noType" for an unknown format.
     */
    public static class AdsType{
        public static String NoType = "noType";
        public static String Splash = "splash";
        public static String Interstitial = "interstitial";
        public static String Banner = "banner";
        public static String Native = "native";
        public static String RewardVideo = "rewardVideo";
    }
}
