// Stand-in for the Huawei HMS Ads SDK: only what this project calls.
package com.huawei.hms.ads.banner;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.hms.ads.AdListener;
import com.huawei.hms.ads.AdParam;
import com.huawei.hms.ads.BannerAdSize;
import com.huawei.hms.standin.StandIn;

/**
 * loadAd: on the main looper, onAdFailed(1) for an empty ad id, onAdFailed(2) without an active
 * connected network; else the view shows a plain strip with its ad id and reports onAdLoaded,
 * then onAdOpened and onAdImpression. Tapping the strip reports onAdClicked and onAdLeave; its
 * 关闭 reports onAdClosed.
 */
public class BannerView extends FrameLayout {
    private String adId;
    private BannerAdSize size = BannerAdSize.BANNER_SIZE_320_50;
    private AdListener listener = new AdListener();
    private boolean destroyed;

    public BannerView(Context context) {
        super(context);
    }

    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public void setBannerAdSize(BannerAdSize size) {
        this.size = size;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener == null ? new AdListener() : listener;
    }

    /**
     * The AdParam is ignored and nothing is fetched: the outcome comes from StandIn.loadError
     * alone, unlike the SDK, which requests an ad from its server.
     */
    public void loadAd(AdParam param) {
        final int error = StandIn.loadError(getContext(), adId);
        StandIn.post(() -> {
            if (destroyed) return;
            if (error != 0) {
                listener.onAdFailed(error);
                return;
            }
            showStrip();
            listener.onAdLoaded();
            listener.onAdOpened();
            listener.onAdImpression();
        });
    }

    public void destroy() {
        destroyed = true;
        removeAllViews();
    }

    private void showStrip() {
        Context context = getContext();
        removeAllViews();
        LinearLayout strip = new LinearLayout(context);
        strip.setOrientation(LinearLayout.HORIZONTAL);
        strip.setGravity(Gravity.CENTER_VERTICAL);
        strip.setBackgroundColor(Color.rgb(0x20, 0x28, 0x33));

        TextView text = new TextView(context);
        text.setText("横幅广告 " + adId);
        text.setTextColor(Color.WHITE);
        text.setGravity(Gravity.CENTER);
        text.setOnClickListener(v -> {
            listener.onAdClicked();
            listener.onAdLeave();
        });
        strip.addView(text, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));

        TextView close = new TextView(context);
        close.setText("关闭");
        close.setTextColor(Color.BLACK);
        close.setBackgroundColor(Color.rgb(0xE0, 0xE0, 0xE0));
        close.setGravity(Gravity.CENTER);
        int pad = StandIn.dp(context, 8);
        close.setPadding(pad, 0, pad, 0);
        close.setOnClickListener(v -> listener.onAdClosed());
        strip.addView(close, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // Only the ad size's height is used and the strip always fills the parent's width, while
        // the SDK banner takes both sides from the size.
        addView(strip, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, StandIn.dp(context, size.getHeight())));
    }
}
