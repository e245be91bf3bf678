/*
 * Integer codes that name kinds of ad (native, interstitial, banner, loading, transparent and
 * splash), kept as plain constants with distinct values.
 */
package com.zenmedor.iaasdk.ad;

public class CustomAdType {
    //原生广告
    public static final int POINT_NATIVE = 1;
    //插屏广告
    public static final int INTERSTITIAL_NATIVE = 11;
    //Banner广告
    public static final int BANNER_NATIVE = 22;
    //加载广告
    public static final int LOAD_NATIVE = 9;
    //透明原生广告
    public static final int TRANSPARENT_NATIVE = 99;
    public static final int ZENMEDOR_NATIVE = 33;
    //Splash广告
    public static final int SPLASH_NATIVE = 44;
}
