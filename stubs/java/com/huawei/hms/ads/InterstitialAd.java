// Stand-in for the Huawei HMS Ads SDK: only what this project calls.
package com.huawei.hms.ads;

import android.app.Activity;
import android.content.Context;

import com.huawei.hms.standin.StandIn;

/**
 * loadAd: on the main looper, onAdLoaded, or onAdFailed(1) for an empty ad id, onAdFailed(2) when
 * the device has no active connected network. show(activity): a plain dialog over the activity;
 * showing reports onAdOpened and onAdImpression, tapping the ad body onAdClicked and onAdLeave,
 * its 关闭 button onAdClosed (and dismisses it). A shown ad is no longer loaded.
 */
public class InterstitialAd {
    private final Context context;
    private String adId;
    private AdListener listener = new AdListener();
    private boolean loading;
    private boolean loaded;

    public InterstitialAd(Context context) {
        this.context = context;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener == null ? new AdListener() : listener;
    }

    public void setVideoConfiguration(VideoConfiguration configuration) {
    }

    public boolean isLoaded() {
        return loaded;
    }

    public boolean isLoading() {
        return loading;
    }

    public void loadAd(AdParam param) {
        loading = true;
        final int error = StandIn.loadError(context, adId);
        StandIn.post(() -> {
            loading = false;
            if (error != 0) {
                listener.onAdFailed(error);
            } else {
                loaded = true;
                listener.onAdLoaded();
            }
        });
    }

    public void show(Activity activity) {
        if (!loaded || activity == null || activity.isFinishing() || activity.isDestroyed()) return;
        loaded = false;
        final AdListener l = listener;
        StandIn.showAdDialog(activity, "插屏广告\n" + adId,
                () -> {
                    l.onAdClicked();
                    l.onAdLeave();
                },
                new String[]{"关闭"},
                new Runnable[]{l::onAdClosed});
        StandIn.post(() -> {
            l.onAdOpened();
            l.onAdImpression();
        });
    }
}
