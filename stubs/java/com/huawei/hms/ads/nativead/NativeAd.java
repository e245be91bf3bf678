// Stand-in for the Huawei HMS Ads SDK: only what this project calls.
package com.huawei.hms.ads.nativead;

import android.content.Context;
import android.graphics.Color;

import com.huawei.hms.ads.AdListener;
import com.huawei.hms.ads.AppInfo;
import com.huawei.hms.ads.Image;
import com.huawei.hms.ads.VideoOperator;
import com.huawei.hms.standin.StandIn;

import java.util.Arrays;
import java.util.List;

/**
 * A stand-in native ad: title, source, call-to-action, three solid-colour images, app info and
 * the creative type that NativeAdLoader.setCreativeType(...) set (default 3). A creative type over
 * 100 is a download ad: interaction type 2 (download), else 1 (open a page). No video.
 * Stand-in only: dislike() tells the DislikeAdListener, as the user's "not interested" would.
 */
public class NativeAd {
    private final String adId;
    private final int creativeType;
    private final AdListener adListener;
    private final List<Image> images = Arrays.asList(
            new Image(Color.rgb(0x3A, 0x6E, 0xA5)),
            new Image(Color.rgb(0x4C, 0x8C, 0x4A)),
            new Image(Color.rgb(0xB0, 0x5A, 0x3C)));
    private final AppInfo appInfo = new AppInfo("替身开发者", "1.0.0");
    private DislikeAdListener dislikeListener;
    private boolean impressionReported;
    private boolean destroyed;

    public interface NativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }

    NativeAd(String adId, int creativeType, AdListener adListener) {
        this.adId = adId;
        this.creativeType = creativeType;
        this.adListener = adListener;
    }

    public String getTitle() {
        return "替身广告 " + adId;
    }

    public String getAdSource() {
        return "替身广告源";
    }

    public String getCallToAction() {
        return getInteractionType() == 2 ? "立即下载" : "查看详情";
    }

    public List<Image> getImages() {
        return images;
    }

    public AppInfo getAppInfo() {
        return appInfo;
    }

    public int getCreativeType() {
        return creativeType;
    }

    public int getInteractionType() {
        return creativeType > 100 ? 2 : 1;
    }

    public MediaContent getMediaContent() {
        return new MediaContent(images.get(0));
    }

    public VideoOperator getVideoOperator() {
        // A new operator on each call, always without video.
        return new VideoOperator();
    }

    public void setAutoDownloadApp(boolean autoDownload) {
    }

    public void showAppDetailPage(Context context) {
        StandIn.showPage(context, "应用详情", appInfo.getDeveloperName() + "  版本 " + appInfo.getVersionName());
    }

    public void setDislikeAdListener(DislikeAdListener listener) {
        this.dislikeListener = listener;
    }

    public void destroy() {
        destroyed = true;
    }

    /** Stand-in only: the user said "not interested". */
    public void dislike() {
        if (dislikeListener != null) dislikeListener.onAdDisliked();
    }

    /** Stand-in only: whether destroy() was called. */
    public boolean isDestroyed() {
        return destroyed;
    }

    void reportImpression() {
        if (impressionReported || destroyed) return;
        impressionReported = true;
        if (adListener != null) adListener.onAdImpression();
    }

    void reportClick() {
        if (adListener == null) return;
        adListener.onAdClicked();
        adListener.onAdLeave();
    }
}
