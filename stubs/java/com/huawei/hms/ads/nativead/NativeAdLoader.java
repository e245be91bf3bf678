// Stand-in for the Huawei HMS Ads SDK: only what this project calls.
package com.huawei.hms.ads.nativead;

import android.content.Context;

import com.huawei.hms.ads.AdListener;
import com.huawei.hms.ads.AdParam;
import com.huawei.hms.standin.StandIn;

/**
 * loadAd: on the main looper, onNativeAdLoaded then AdListener.onAdLoaded; or
 * AdListener.onAdFailed(1) for an empty ad id, (2) without an active connected network.
 * Stand-in only: setCreativeType(int) picks the creative type of the ads loaded from then on
 * (default 3, an image-with-text ad that the medium view renders; e.g. 103 for a download ad).
 */
public class NativeAdLoader {
    private static volatile int creativeType = 3;

    private final Context context;
    private final String adId;
    private final NativeAd.NativeAdLoadedListener loadedListener;
    private final AdListener adListener;

    /** Stand-in only: the creative type of the ads loaded from now on. */
    public static void setCreativeType(int type) {
        creativeType = type;
    }

    private NativeAdLoader(Builder b) {
        context = b.context;
        adId = b.adId;
        loadedListener = b.loadedListener;
        adListener = b.adListener == null ? new AdListener() : b.adListener;
    }

    public void loadAd(AdParam param) {
        final int error = StandIn.loadError(context, adId);
        final int type = creativeType;
        StandIn.post(() -> {
            if (error != 0) {
                adListener.onAdFailed(error);
                return;
            }
            if (loadedListener != null) loadedListener.onNativeAdLoaded(new NativeAd(adId, type, adListener));
            adListener.onAdLoaded();
        });
    }

    public static class Builder {
        private final Context context;
        private final String adId;
        private NativeAd.NativeAdLoadedListener loadedListener;
        private AdListener adListener;

        public Builder(Context context, String adId) {
            this.context = context;
            this.adId = adId;
        }

        public Builder setNativeAdLoadedListener(NativeAd.NativeAdLoadedListener listener) {
            this.loadedListener = listener;
            return this;
        }

        public Builder setAdListener(AdListener listener) {
            this.adListener = listener;
            return this;
        }

        /**
         * Ignored here, so dislike, choices and video options have no effect.
         */
        public Builder setNativeAdOptions(NativeAdConfiguration configuration) {
            return this;
        }

        public NativeAdLoader build() {
            return new NativeAdLoader(this);
        }
    }
}
