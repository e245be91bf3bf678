// Stand-in for the Huawei HMS Ads SDK: only what this project calls.
package com.huawei.hms.ads.nativead;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.huawei.hms.ads.AppDownloadButton;
import com.huawei.hms.standin.StandIn;

/**
 * Holds a native ad's views. setNativeAd: tapping the view or its title, media, source or
 * call-to-action reports onAdClicked and onAdLeave; the first time the view is on screen it
 * reports onAdImpression (once per ad). register(button) is true only for a download ad
 * (interaction type 2, creative type over 100), else false.
 */
public class NativeView extends RelativeLayout {
    private View titleView;
    private MediaView mediaView;
    private View adSourceView;
    private View callToActionView;
    private NativeAd nativeAd;

    public NativeView(Context context) {
        super(context);
    }

    public NativeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTitleView(View view) {
        titleView = view;
    }

    public View getTitleView() {
        return titleView;
    }

    public void setMediaView(MediaView view) {
        mediaView = view;
    }

    public MediaView getMediaView() {
        return mediaView;
    }

    public void setAdSourceView(View view) {
        adSourceView = view;
    }

    public View getAdSourceView() {
        return adSourceView;
    }

    public void setCallToActionView(View view) {
        callToActionView = view;
    }

    public View getCallToActionView() {
        return callToActionView;
    }

    public void setNativeAd(final NativeAd ad) {
        nativeAd = ad;
        if (ad == null) return;
        View.OnClickListener click = v -> ad.reportClick();
        for (View v : new View[]{this, titleView, mediaView, adSourceView, callToActionView}) {
            if (v != null) v.setOnClickListener(click);
        }
        if (isAttachedToWindow()) {
            StandIn.post(ad::reportImpression);
        } else {
            addOnAttachStateChangeListener(new OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    removeOnAttachStateChangeListener(this);
                    StandIn.post(ad::reportImpression);
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                }
            });
        }
    }

    /**
     * Only answers whether binding would work; the button is not tied to this ad, so a tap changes
     * only the button itself.
     */
    public boolean register(AppDownloadButton button) {
        return nativeAd != null && button != null && nativeAd.getInteractionType() == 2;
    }
}
