/*
 * String keys that name ad placement scenes. Most formats pair a _point key with a _timer key.
 * ZENMEDOR, SPLASH, REWARD and INTERSTITIAL_REWARD have no timer counterpart.
 */
package com.zenmedor.iaasdk;

public interface DefaultSence {
    String ZENMEDOR = "zenmedor";
    String SPLASH = "splash";
    String BANNER_POINT = "banner_point";
    String BANNER_TIMER = "banner_timer";
    String INTERSTITIAL_POINT = "interstitial_point";
    String INTERSTITIAL_TIMER = "interstitial_timer";
    String INTERSTITIAL_REWARD = "interstitial_reward_point";
    String REWARD = "reward";
    String NATIVE_POINT = "native_point";
    String NATIVE_TIMER = "native_timer";
    String NATIVE_BANNER_POINT = "native_banner_point";
    String NATIVE_BANNER_TIMER = "native_banner_timer";
    String INTERSTITIAL_NATIVE_POINT = "interstitial_native_point";
    String INTERSTITIAL_NATIVE_TIMER = "interstitial_native_timer";
}
