/*
 * Shows an event-triggered native interstitial at once through
 * NativeInterstitialUtil.showNativeInter, optionally gated by the global ad cooldown. It also
 * stores the RewardBegin value handed over by remote config.
 */
package com.zenmedor.iaasdk.ad;

import android.app.Activity;
import android.os.Handler;

import com.zenmedor.iaasdk.ICustomResult;
import com.zenmedor.iaasdk.SDK;
import com.zenmedor.iaasdk.utils.LogUtil;

/**
 * 埋点原生插屏（SDK.ShowCustom）：马上展示一条原生插屏，展示代码与定时原生插屏共用。
 */
public class PNativeInterstitialUtil {
    private static final String TAG = "PNativeInterstitialUtil";
    private static int rewardBegin = 0;//每隔几次埋点插屏换成激励视频，0不换

    public static void init(Activity activity, Handler handler) {
        //展示用 NativeInterstitialUtil 的 activity 和 handler，这里没有要保存的
    }

    public static void ShowCustom(ICustomResult result, boolean checkCd, String scene) {
        // With checkCd false the cooldown is skipped. When the cooldown is not over, the callback
        // gets -8 and no ad is requested; a null result is allowed.
        if (checkCd && !SDK.IsTimeCanShowAD()) {
            if (result != null) result.onError(-8, "ADS CD is not ready!");
            return;
        }
        // If NativeInterstitialUtil.init has not run, this returns without calling result back at
        // all.
        NativeInterstitialUtil.showNativeInter(result, scene);
    }

    public static int getRewardBegin() {
        return rewardBegin;
    }

    public static void setRewardBegin(int rewardBegin) {
        LogUtil.SDKLog(TAG, "UpdateConfiguration RewardBegin:" + rewardBegin);
        PNativeInterstitialUtil.rewardBegin = rewardBegin;
    }
}
