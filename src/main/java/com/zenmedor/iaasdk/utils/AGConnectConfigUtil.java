/*
 * Pulls remote config from AGConnect on each resume and pushes every known key into the static
 * setters of the ad classes. On success the fetched values are applied first. Then the ad
 * settings, ZenmedorAdUtil and SDK.checkForUpdates all read from the same config object. A failed
 * fetch only logs, so every setting keeps what it held before. The fetch is asynchronous: onResume
 * returns at once and the listeners run later.
 */
package com.zenmedor.iaasdk.utils;

import com.zenmedor.iaasdk.SDK;
import com.zenmedor.iaasdk.ad.BannerAdUtil;
import com.zenmedor.iaasdk.ad.InterstitialAdUtil;
import com.zenmedor.iaasdk.ad.NativeAdUtil;
import com.zenmedor.iaasdk.ad.NativeBannerUtil;
import com.zenmedor.iaasdk.ad.NativeInterstitialUtil;
import com.zenmedor.iaasdk.ad.PNativeInterstitialUtil;
import com.zenmedor.iaasdk.ad.RewardAdUtil;
import com.zenmedor.iaasdk.ad.ZenmedorAdUtil;
import com.huawei.agconnect.remoteconfig.AGConnectConfig;
import com.huawei.agconnect.remoteconfig.ConfigValues;
import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;

import java.util.Map;

/**
 * 远程配置：拉取、生效，再把各项配置交给对应的 setter。
 * 配置项名 = setter 名去掉 "set"（setTiming_bcf 读 Timing_bcf）；配置中没有的项保持原值。
 */
public class AGConnectConfigUtil {
    private static final String TAG = "AGConnectConfigUtil";

    public static void onResume() {
        final AGConnectConfig config = AGConnectConfig.getInstance();
        config.fetch().addOnSuccessListener(new OnSuccessListener<ConfigValues>() {
            @Override
            public void onSuccess(ConfigValues configValues) {
                LogUtil.SDKLog(TAG, "fetch success");
                // apply must come before the readers below. Without it the getters would still
                // return the values in effect before this fetch.
                config.apply(configValues);
                updateConfiguration(config);
                ZenmedorAdUtil.updateZenmeDorAd(config);
                SDK.checkForUpdates(config);
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                LogUtil.SDKLog(TAG, "fetch failed: " + e);
            }
        });
    }

    private static void updateConfiguration(AGConnectConfig config) {
        // getMergedAll combines fetched values with local defaults, so a key present only in the
        // defaults still reaches its setter.
        Map<String, Object> all = config.getMergedAll();
        //全局广告配置
        if (all.containsKey("Timing_scene")) SDK.setTiming_scene(config.getValueAsLong("Timing_scene").intValue());
        if (all.containsKey("Timing_bcf")) SDK.setTiming_bcf(config.getValueAsString("Timing_bcf"));
        if (all.containsKey("LocalLogEnable")) SDK.setLocalLogEnable(config.getValueAsBoolean("LocalLogEnable"));
        //广告ID列表
        if (all.containsKey("RewardListStr")) RewardAdUtil.setRewardListStr(config.getValueAsString("RewardListStr"));
        if (all.containsKey("BannerListStr")) BannerAdUtil.setBannerListStr(config.getValueAsString("BannerListStr"));
        if (all.containsKey("NativeListStr")) NativeAdUtil.setNativeListStr(config.getValueAsString("NativeListStr"));
        // NativeBannerListStr goes to NativeAdUtil, not NativeBannerUtil, unlike the other
        // native-banner keys below.
        if (all.containsKey("NativeBannerListStr")) NativeAdUtil.setNativeBannerListStr(config.getValueAsString("NativeBannerListStr"));
        if (all.containsKey("InterstitialListStr")) InterstitialAdUtil.setInterstitialListStr(config.getValueAsString("InterstitialListStr"));
        //插屏
        if (all.containsKey("T_LoadInterTrigger")) InterstitialAdUtil.setT_LoadInterTrigger(config.getValueAsString("T_LoadInterTrigger"));
        if (all.containsKey("T_InterstitialShadeRatio")) InterstitialAdUtil.setT_InterstitialShadeRatio(config.getValueAsString("T_InterstitialShadeRatio"));
        //原生插屏
        if (all.containsKey("T_NativeInterEnable")) NativeInterstitialUtil.setT_NativeInterEnable(config.getValueAsBoolean("T_NativeInterEnable"));
        if (all.containsKey("T_NativeInterTrigger")) NativeInterstitialUtil.setT_NativeInterTrigger(config.getValueAsString("T_NativeInterTrigger"));
        if (all.containsKey("T_NativeInterRatio")) NativeInterstitialUtil.setT_NativeInterRatio(config.getValueAsString("T_NativeInterRatio"));
        // Seconds. A negative value is passed through here and clamped to 0 only when an ad is
        // shown.
        if (all.containsKey("T_NativeCloseDelay")) NativeInterstitialUtil.setT_NativeCloseDelay(config.getValueAsLong("T_NativeCloseDelay").intValue());
        if (all.containsKey("TimingShowNativeInterGameTime")) NativeInterstitialUtil.setTimingShowNativeInterGameTime(config.getValueAsString("TimingShowNativeInterGameTime"));
        //原生banner
        if (all.containsKey("T_NativeBannerEnable")) NativeBannerUtil.setT_NativeBannerEnable(config.getValueAsBoolean("T_NativeBannerEnable"));
        if (all.containsKey("T_NativeBannerBegin")) NativeBannerUtil.setT_NativeBannerBegin(config.getValueAsLong("T_NativeBannerBegin").intValue());
        if (all.containsKey("T_NativeBannerTrigger")) NativeBannerUtil.setT_NativeBannerTrigger(config.getValueAsString("T_NativeBannerTrigger"));
        if (all.containsKey("T_NativeBannerAutoClose")) NativeBannerUtil.setT_NativeBannerAutoClose(config.getValueAsLong("T_NativeBannerAutoClose").intValue());
        // The key T_NaitveBannerPos has to match the remote config key exactly as spelled here.
        if (all.containsKey("T_NaitveBannerPos")) NativeBannerUtil.setT_NaitveBannerPos(config.getValueAsLong("T_NaitveBannerPos").intValue());
        if (all.containsKey("T_BannerNativeRatio")) NativeBannerUtil.setT_BannerNativeRatio(config.getValueAsString("T_BannerNativeRatio"));
        //埋点广告替换为激励视频的次数
        if (all.containsKey("RewardBegin")) PNativeInterstitialUtil.setRewardBegin(config.getValueAsLong("RewardBegin").intValue());
    }
}
