// Stand-in for the Huawei HMS Ads SDK: only what this project calls.
package com.huawei.hms.ads.reward;

import android.app.Activity;
import android.content.Context;

import com.huawei.hms.ads.AdParam;
import com.huawei.hms.ads.VideoConfiguration;
import com.huawei.hms.standin.StandIn;

/**
 * loadAd: on the main looper, onRewardedLoaded, or onRewardAdFailedToLoad(1) for an empty ad id,
 * (2) without an active connected network. show: a plain dialog over the activity reporting
 * onRewardAdOpened; 领取奖励 reports onRewarded then onRewardAdClosed, 关闭 only
 * onRewardAdClosed (both dismiss it). Showing an ad that is not loaded, or over a finishing
 * activity, reports onRewardAdFailedToShow(1). A shown ad is no longer loaded.
 */
public class RewardAd {
    private final Context context;
    private final String adId;
    private boolean loaded;

    public RewardAd(Context context, String adId) {
        this.context = context;
        this.adId = adId;
    }

    /**
     * The AdParam is ignored here; only the ad id and the network decide the result.
     */
    public void loadAd(AdParam param, final RewardAdLoadListener listener) {
        final int error = StandIn.loadError(context, adId);
        StandIn.post(() -> {
            if (error != 0) {
                if (listener != null) listener.onRewardAdFailedToLoad(error);
            } else {
                loaded = true;
                if (listener != null) listener.onRewardedLoaded();
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    /**
     * Empty here: the configuration is dropped, whereas the SDK applies it to the video it plays.
     */
    public void setVideoConfiguration(VideoConfiguration configuration) {
    }

    public void show(Activity activity, RewardAdStatusListener listener) {
        final RewardAdStatusListener l = listener == null ? new RewardAdStatusListener() : listener;
        if (!loaded || activity == null || activity.isFinishing() || activity.isDestroyed()) {
            StandIn.post(() -> l.onRewardAdFailedToShow(1));
            return;
        }
        loaded = false;
        StandIn.showAdDialog(activity, "激励广告\n" + adId,
                () -> {
                },
                new String[]{"领取奖励", "关闭"},
                new Runnable[]{
                        () -> {
                            l.onRewarded(new Reward());
                            l.onRewardAdClosed();
                        },
                        l::onRewardAdClosed});
        StandIn.post(l::onRewardAdOpened);
    }
}
