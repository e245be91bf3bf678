/*
 * Overwrites a set of global SDK switches with fixed values for trying out the UI: local logging,
 * preloading, open ads, background timing, and the native interstitial and banner settings.
 * Nothing is read or returned, so every call leaves the same state behind.
 */
package com.zenmedor.iaasdk.utils;

import com.zenmedor.iaasdk.SDK;
import com.zenmedor.iaasdk.SDKData;
import com.zenmedor.iaasdk.ad.NativeBannerUtil;
import com.zenmedor.iaasdk.ad.NativeInterstitialUtil;

/**
 * UI功能测试修改用
 */
public class TestUtil {
    private static final String TAG = "TestUtil";

    public static void test() {
        //打开日志
        SDK.setLocalLogEnable(true);
        LogUtil.SDKLog(TAG, "test....");
        //激励视频关闭无缓存
        SDKData.T_PreLoadEnable = false;
        //开屏广启动
        SDKData.setOpenAdEnable(true);

        //切后台时长
        SDK.setTiming_bcf("5-10");

        //渠道原生广告插屏的配置
        NativeInterstitialUtil.setT_NativeInterEnable(true);
        NativeInterstitialUtil.setT_NativeInterTrigger("30-60");
        NativeInterstitialUtil.setT_NativeInterRatio("100-0");
        NativeInterstitialUtil.setT_NativeCloseDelay(0);
        //关卡内原生插屏广随机时间开关
        NativeInterstitialUtil.setTimingShowNativeInterGameTime("0-60");


        //原生banner的配置处理
        NativeBannerUtil.setT_NativeBannerEnable(true);
        NativeBannerUtil.setT_NativeBannerBegin(5);

        NativeBannerUtil.setT_NativeBannerTrigger("20-30");
        NativeBannerUtil.setT_NativeBannerAutoClose(0);

        NativeBannerUtil.setT_NaitveBannerPos(1);

        NativeBannerUtil.setT_BannerNativeRatio("0-100");


    }


}
