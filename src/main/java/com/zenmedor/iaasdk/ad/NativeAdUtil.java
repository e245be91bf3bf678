/*
 * Keeps at most one native ad per ad type in ads. When none is loading or loaded, it starts one
 * through the HMS NativeAdLoader. request hands that ad out: it shows it at once, or marks it
 * waiting until the load callback fires. Showing removes the ad from ads, starts loading its
 * replacement and puts an overlay on the activity; hide removes that overlay and destroys the ad.
 * ShowNativeAd tracks point ads by layout cell in shownAds so they can be hidden one at a time or
 * all together, and a repeating runnable reloads types whose last load failed.
 */
package com.zenmedor.iaasdk.ad;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zenmedor.iaasdk.CustomNativeAD;
import com.zenmedor.iaasdk.IResult;
import com.zenmedor.iaasdk.NativeLayout;
import com.zenmedor.iaasdk.NativeViewFactory;
import com.zenmedor.iaasdk.R;
import com.zenmedor.iaasdk.SDK;
import com.zenmedor.iaasdk.SDKData;
import com.zenmedor.iaasdk.UMEventHelper;
import com.zenmedor.iaasdk.ZenmedorRelativeLayout;
import com.zenmedor.iaasdk.eventlog.AdsHelper;
import com.zenmedor.iaasdk.eventlog.BthEventLog;
import com.zenmedor.iaasdk.utils.LogUtil;
import com.zenmedor.iaasdk.utils.RandomUtil;
import com.zenmedor.iaasdk.utils.SdkUtils;
import com.huawei.hms.ads.AdListener;
import com.huawei.hms.ads.AdParam;
import com.huawei.hms.ads.VideoConfiguration;
import com.huawei.hms.ads.nativead.DislikeAdListener;
import com.huawei.hms.ads.nativead.NativeAd;
import com.huawei.hms.ads.nativead.NativeAdConfiguration;
import com.huawei.hms.ads.nativead.NativeAdLoader;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 原生广告：每种 CustomAdType 保存一条加载中或已加载的广告；加载、浮层展示、按创意类型选视图、
 * 事件上报都在这里，原生Banner和原生插屏也经 request 展示。
 */
public class NativeAdUtil {
    private static final String TAG = "NativeAdUtil";
    private static final long LOAD_TRIGGER = 30 * 1000;//补加载失败类型的间隔
    private static NativeAdUtil singleInstance;
    private static Activity activity;
    private static Handler timeoutHandle;
    private static String nativeListStr;//原生广告ID列表
    private static String nativeBannerListStr;//原生Banner广告ID列表
    /**
     * Shared by all types. It is passed to RandomUtil.GetADId when an id is chosen, reset to 0 on
     * any successful load and incremented on each failure.
     */
    private static int retryAttempt = 0;
    //按类型：加载中或已加载、还没被取走的广告（加载失败的留着给补加载）
    private static final Map<Integer, Ad> ads = new HashMap<>();
    //ShowNativeAd 放上去的广告，按 adviewId
    private static final Map<Integer, Ad> shownAds = new HashMap<>();

    private NativeAdUtil(Activity _activity, Handler handler) {
        activity = _activity;
        timeoutHandle = handler;
    }

    public static void init(Activity _activity, Handler handler, SDK sdk) {
        singleInstance = new NativeAdUtil(_activity, handler);
    }

    /**
     * 一条原生广告：加载和展示后的回调，以及请求它的那次展示（回调、场景、位置）。
     */
    static class Ad extends AdListener implements CustomNativeAD.CustomDownloadAdListener {
        final int type;
        final String adId;
        NativeAd nativeAd;
        /**
         * Starts true because an Ad is created just before its load starts. Either load callback
         * clears it.
         */
        boolean loading = true;
        boolean waiting;//有展示请求在等它加载好
        IResult result;
        String scene;
        RelativeLayout.LayoutParams lp;
        int height;//给模板选大小用
        int closeDelay = -1;//>=0：全屏遮罩，closeDelay 秒后出现关闭按钮（原生插屏）；-1：普通浮层
        /**
         * Set from show until hide. hide treats null as "not on screen", which makes repeated hide
         * calls harmless.
         */
        ZenmedorRelativeLayout overlay;

        Ad(int type, String adId) {
            this.type = type;
            this.adId = adId;
        }

        /**
         * BANNER_NATIVE reports as NativeBanner and INTERSTITIAL_NATIVE as Inter. Every other
         * type, such as POINT_NATIVE, reports as Native.
         */
        private UMEventHelper.ADType adType() {
            if (type == CustomAdType.BANNER_NATIVE) return UMEventHelper.ADType.NativeBanner;
            return type == CustomAdType.INTERSTITIAL_NATIVE ? UMEventHelper.ADType.Inter : UMEventHelper.ADType.Native;
        }

        /**
         * Goes to BthEventLog unless listenerType is NoType, and to UMEventHelper unless eventType
         * is null. So impression and leave reach only BthEventLog, and download reaches only
         * UMEventHelper. The style comes from the scene: null gives Other, a scene ending in
         * "_timer" gives Timing, and any other scene gives Point. The label is "99" for
         * NoErrorCode, otherwise the code as text (3 becomes "3").
         */
        private void report(UMEventHelper.EventType eventType, int listenerType, int code) {
            if (listenerType != AdsHelper.ListenerType.NoType)
                BthEventLog.SetAdId(adId, AdsHelper.AdsType.Native, listenerType, code);
            if (eventType == null) return;
            UMEventHelper.ADStyle style = scene == null ? UMEventHelper.ADStyle.Other
                    : scene.endsWith("_timer") ? UMEventHelper.ADStyle.Timing : UMEventHelper.ADStyle.Point;
            UMEventHelper.AddEvent(activity, adId, adType(), eventType, style,
                    code == AdsHelper.NoErrorCode ? "99" : String.valueOf(code), scene);
        }

        /**
         * Reached from the loader's loaded listener. A request that arrived during loading has set
         * waiting and is shown from here.
         */
        private void loaded(NativeAd ad) {
            LogUtil.SDKLog(TAG, "onNativeAdLoaded type:" + type + ",id:" + adId);
            nativeAd = ad;
            loading = false;
            // A success on any type resets the shared id rotation counter.
            retryAttempt = 0;
            report(UMEventHelper.EventType.AD_LOADED, AdsHelper.ListenerType.NativeAdLoaded, AdsHelper.NoErrorCode);
            if (waiting) show();
        }

        @Override
        public void onAdFailed(int errorCode) {
            LogUtil.SDKLog(TAG, "native load error type:" + type + ",code:" + errorCode);
            loading = false;
            retryAttempt++;
            report(UMEventHelper.EventType.AD_LOAD_FAIL, AdsHelper.ListenerType.AdFailed, errorCode);
            // The waiting caller gets the error and the request is dropped. The Ad stays in ads
            // with no nativeAd, and slot treats that as free to load again.
            if (waiting && result != null) result.onError(errorCode, "native ad load failed");
            waiting = false;
        }

        @Override
        public void onAdClicked() {
            LogUtil.SDKLog(TAG, "native ad click type:" + type);
            report(UMEventHelper.EventType.AD_CLICK, AdsHelper.ListenerType.AdClicked, AdsHelper.NoErrorCode);
            if (result != null) result.onAdClicked();
        }

        @Override
        public void onAdImpression() {
            report(null, AdsHelper.ListenerType.AdImpression, AdsHelper.NoErrorCode);
            if (result != null) result.onAdImpression();
        }

        @Override
        public void onAdLeave() {
            report(null, AdsHelper.ListenerType.AdLeave, AdsHelper.NoErrorCode);
            if (result != null) result.onAdLeave();
        }

        /**
         * Called when the ad view's download button first changes state. It only reports the
         * download event.
         */
        @Override
        public void OnResult() {
            report(UMEventHelper.EventType.AD_APP_DOWNLOAD, AdsHelper.ListenerType.NoType, AdsHelper.NoErrorCode);
        }

        /**
         * 取走这条广告（并预加载下一条），放进它自己的 native_layout 浮层，盖在 activity 上。
         */
        private void show() {
            waiting = false;
            // Removing the ad before calling slot makes slot start a fresh load for this type, so
            // the next request can find one ready.
            ads.remove(type);
            slot(type);
            // Inflated without a parent and added as a full-screen content view, so the overlay
            // sits above the activity's own layout.
            overlay = (ZenmedorRelativeLayout) LayoutInflater.from(activity).inflate(R.layout.native_layout, null);
            activity.addContentView(overlay, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // Interstitial mode marks the SDK as showing and removes its timed ad runnable; hide
            // restores both.
            if (closeDelay >= 0) {
                SDK.setNativeOrInterstitialIsShowing(true);
                SDK.RemoveADRunable();
                //半透明遮罩，吃掉广告外的点击
                View mask = new View(activity);
                mask.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
                mask.setBackgroundColor(Color.BLACK);
                mask.setAlpha(0.8f);
                overlay.addView(mask, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
            }
            // The template reads nativeAd, so show may run only after loaded has set it.
            final View view = createNativeView(this, overlay, height);
            overlay.addView(view, lp);
            // A dislike from the ad's own menu closes the ad the same way the close button does.
            nativeAd.setDislikeAdListener(new DislikeAdListener() {
                @Override
                public void onAdDisliked() {
                    hide();
                }
            });
            // The button is posted on timeoutHandle after closeDelay seconds, so 3 becomes 3000
            // ms. If hide runs first, overlay is null and the runnable adds nothing.
            if (closeDelay >= 0) {
                //关闭按钮在广告右上角
                timeoutHandle.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (overlay == null) return;
                        ImageView close = new ImageView(activity);
                        close.setImageResource(R.drawable.ad_close);
                        close.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                hide();
                            }
                        });
                        RelativeLayout.LayoutParams closeLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                        closeLp.addRule(RelativeLayout.ALIGN_TOP, view.getId());
                        closeLp.addRule(RelativeLayout.ALIGN_RIGHT, view.getId());
                        overlay.addView(close, closeLp);
                    }
                }, closeDelay * 1000L);
            }
            SDK.SetLastShowAds();
            report(UMEventHelper.EventType.AD_SHOW, AdsHelper.ListenerType.AdOpened, AdsHelper.NoErrorCode);
            if (result != null) result.onShow();
        }

        /**
         * 关闭：移走浮层、销毁广告；还在等加载的请求就此取消。可重复调用。
         */
        void hide() {
            waiting = false;
            if (overlay == null) return;
            LogUtil.SDKLog(TAG, "hide native type:" + type);
            ((ViewGroup) overlay.getParent()).removeView(overlay);
            // Clearing overlay makes later hide calls return early and makes the pending
            // close-button runnable add nothing.
            overlay = null;
            // The NativeAd is destroyed but the field is kept, so this Ad is never shown again.
            // Later requests get the new Ad that show already asked slot to load.
            nativeAd.destroy();
            SDKData.getShowTime(adId, adType(), UMEventHelper.EventType.AD_CLOSE, UMEventHelper.ADStyle.Other, "99");
            report(null, AdsHelper.ListenerType.AdClosed, AdsHelper.NoErrorCode);
            // Undoes the interstitial-mode changes from show, only for ads shown with closeDelay
            // >= 0.
            if (closeDelay >= 0) {
                SDK.PostADRunable();
                SDK.setNativeOrInterstitialIsShowing(false);
            }
            if (result != null) result.onClose();
        }
    }

    /**
     * Preloads the type. The returned Ad is not needed because slot keeps it in ads.
     */
    public static void loadNative(int type) {
        slot(type);
    }

    /**
     * 该类型加载中或已加载的广告；都没有就加载一条（计入当日加载次数），当日次数用完或没有ID时返回 null。
     */
    private static Ad slot(int type) {
        Ad ad = ads.get(type);
        // An Ad whose last load failed (not loading and no nativeAd) falls through here and is
        // replaced by a new load.
        if (ad != null && (ad.loading || ad.nativeAd != null)) return ad;
        if (singleInstance == null || !SDKData.canAdLoad()) {
            LogUtil.SDKLog(TAG, "can not load native type:" + type);
            return null;
        }
        // BANNER_NATIVE picks from the banner id list and every other type from the native list,
        // with retryAttempt passed along to the choice.
        String adId = RandomUtil.GetADId(type == CustomAdType.BANNER_NATIVE ? nativeBannerListStr : nativeListStr, retryAttempt);
        if (TextUtils.isEmpty(adId)) {
            LogUtil.SDKLog(TAG, "native id is Empty! type:" + type);
            return null;
        }
        final Ad newAd = new Ad(type, adId);
        // Stored before loadAd, so a request made during the load finds this Ad and can wait on
        // it.
        ads.put(type, newAd);
        SDKData.addAdLoadCount();

        NativeAdLoader.Builder builder = new NativeAdLoader.Builder(activity, adId);
        // Success arrives through this listener bound to newAd. Failures, clicks, impressions and
        // leaves arrive through newAd itself as the AdListener.
        builder.setNativeAdLoadedListener(new NativeAd.NativeAdLoadedListener() {
            @Override
            public void onNativeAdLoaded(NativeAd nativeAd) {
                newAd.loaded(nativeAd);
            }
        }).setAdListener(newAd);
        VideoConfiguration videoConfiguration = new VideoConfiguration.Builder().setStartMuted(true).build();
        NativeAdConfiguration nativeAdConfiguration = new NativeAdConfiguration.Builder()
                .setRequestCustomDislikeThisAd(true)
                .setChoicesPosition(4)
                .setVideoConfiguration(videoConfiguration)
                .setRequestMultiImages(true)
                .build();
        NativeAdLoader nativeAdLoader = builder.setNativeAdOptions(nativeAdConfiguration).build();
        AdParam.Builder adParamBuilder = new AdParam.Builder();
        //与开屏原生相同的创意类型
        adParamBuilder.setDetailedCreativeTypeList(Arrays.asList(901, 903, 904, 909));
        nativeAdLoader.loadAd(adParamBuilder.build());
        LogUtil.SDKLog(TAG, "start load native type:" + type + ",id:" + adId);
        return newAd;
    }

    /**
     * 请求展示一条该类型的原生广告：已加载就马上展示，加载中就等加载好再展示。
     * 加载不了或已有请求在等，回调 onError(-1) 并返回 null；否则返回这条广告（关闭它用 hide）。
     */
    static Ad request(int type, IResult result, String scene, RelativeLayout.LayoutParams lp, int height, int closeDelay) {
        Ad ad = slot(type);
        // A second request while one is waiting is rejected rather than replacing the first
        // caller's callback and layout.
        if (ad == null || ad.waiting || (!ad.loading && ad.nativeAd == null)) {
            if (result != null) result.onError(-1, "native ad is not ready");
            return null;
        }
        // show reads these fields, so they must be set before show runs, whether that happens here
        // or later in loaded.
        ad.result = result;
        ad.scene = scene;
        ad.lp = lp;
        ad.height = height;
        ad.closeDelay = closeDelay;
        ad.waiting = true;
        // A loaded ad shows now. Otherwise loaded calls show later, or onAdFailed reports the
        // error to result.
        if (!ad.loading) ad.show();
        return ad;
    }

    /**
     * 按创意类型选视图（同 SplashAdUtil.createNativeView），原生Banner用 Banner 模板。
     */
    private static View createNativeView(Ad ad, ViewGroup parentView, int height) {
        NativeAd nativeAd = ad.nativeAd;
        int creativeType = nativeAd.getCreativeType();
        LogUtil.SDKLog(TAG, "Native ad createType is " + creativeType);
        // A creative type above 100 is a download variant whose base type is creativeType % 100.
        // For example, 102 gives base 2 with a download button, so a non-banner ad uses the
        // download template, not the image-only one.
        int baseCreativeType = creativeType % 100;
        boolean isAppDownloadButton = creativeType > 100;
        if (ad.type == CustomAdType.BANNER_NATIVE) {
            // For banners, base type 2 passes 0 instead of the ad type as the last argument.
            return NativeViewFactory.createNativeBannerAdView(nativeAd, parentView, isAppDownloadButton, ad, baseCreativeType == 2 ? 0 : ad.type);
        } else if (isAppDownloadButton) {
            return NativeViewFactory.createAppDownloadButtonAdView(false, nativeAd, parentView, true, ad, ad.type, height);
        } else if (baseCreativeType == 2) {
            return NativeViewFactory.createImageOnlyAdView(nativeAd, parentView, false, ad, ad.type, height);
        } else if (baseCreativeType == 7 || baseCreativeType == 1) {
            return NativeViewFactory.createSmallImageAdView(nativeAd, parentView, false, ad, ad.type, height);
        } else if (baseCreativeType == 8) {
            return NativeViewFactory.createThreeImagesAdView(nativeAd, parentView, false, ad, ad.type);
        }
        //3、6 和未知类型用中图模板
        return NativeViewFactory.createMediumAdView(false, nativeAd, parentView, false, ad, ad.type, height);
    }

    /**
     * 左上角（id 为 NativeLayout.TopLeft）按边距展示，大小随模板。
     */
    public static void ShowNativeAd(int leftMargin, int topMargin, IResult result, boolean checkCd, String scene) {
        // Right and bottom margins and the width and height are all 0, so the view takes its
        // template's size.
        ShowNativeAd(NativeLayout.TopLeft, leftMargin, topMargin, 0, 0, 0, 0, result, checkCd, scene);
    }

    /**
     * adviewId 是 NativeLayout 格子，也是 HideNativeAd 用的 id（同一格子再展示会先关掉旧的）；
     * 边距、宽高单位 dp，宽或高 <=0 时随模板。
     */
    public static void ShowNativeAd(final int adviewId, final int leftMargin, final int topMargin, final int rightMargin,
                                    final int bottomMargin, final int width, final int height,
                                    final IResult result, boolean checkCd, final String scene) {
        // The cooldown check runs on the caller's thread and reports -8. Everything after it is
        // posted to the UI thread.
        if (checkCd && !SDK.IsTimeCanShowAD()) {
            if (result != null) result.onError(-8, "ADS CD is not ready!");
            return;
        }
        if (singleInstance == null) return;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Closing the ad already in this cell first keeps one ad per cell in shownAds.
                hideNativeAd(adviewId);
                // Margins and size are converted from dp, and a width or height of 0 or less gives
                // WRAP_CONTENT. The raw dp height, not pixels, is passed on as the template
                // height.
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                        width > 0 ? SdkUtils.dpToPx(activity, width) : RelativeLayout.LayoutParams.WRAP_CONTENT,
                        height > 0 ? SdkUtils.dpToPx(activity, height) : RelativeLayout.LayoutParams.WRAP_CONTENT);
                lp.setMargins(SdkUtils.dpToPx(activity, leftMargin), SdkUtils.dpToPx(activity, topMargin),
                        SdkUtils.dpToPx(activity, rightMargin), SdkUtils.dpToPx(activity, bottomMargin));
                SDK.setPos(lp, adviewId);
                // Point ads use closeDelay -1, so they show as a plain overlay with no mask and no
                // close button.
                Ad ad = request(CustomAdType.POINT_NATIVE, result, scene, lp, height, -1);
                // Stored even while the ad is still loading, so HideNativeAd can cancel a pending
                // request through hide.
                if (ad != null) shownAds.put(adviewId, ad);
            }
        });
    }

    public static void HideNativeAd(final int adviewId) {
        if (singleInstance == null) return;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hideNativeAd(adviewId);
            }
        });
    }

    private static void hideNativeAd(int adviewId) {
        // An empty cell is ignored, so hiding it does nothing.
        Ad ad = shownAds.remove(adviewId);
        if (ad != null) ad.hide();
    }

    //切后台时关掉所有 ShowNativeAd 的广告
    public static void HideNativeAdPause() {
        // The map is copied and cleared before the loop, so shownAds is already empty whatever the
        // hide callbacks do.
        List<Ad> list = new ArrayList<>(shownAds.values());
        shownAds.clear();
        for (Ad ad : list) ad.hide();
    }

    //定时补加载加载失败的类型，当日加载次数用完后停止
    private static final Runnable loadRunnable = new Runnable() {
        @Override
        public void run() {
            // slot leaves loading and loaded types alone, so only types whose last load failed
            // start a new load. Types never requested are not in ads and are not loaded here.
            for (Integer type : new ArrayList<>(ads.keySet())) slot(type);
            // Re-posts itself every LOAD_TRIGGER (30 s) while the daily count allows loads. Once
            // it stops, only startChecktimingLoadNative starts it again.
            if (SDKData.canAdLoad()) timeoutHandle.postDelayed(this, LOAD_TRIGGER);
        }
    };

    /**
     * Any pending run is removed first, so repeated calls keep a single chain.
     */
    public static void startChecktimingLoadNative() {
        if (singleInstance == null) return;
        RemoveLoadADRunable();
        timeoutHandle.postDelayed(loadRunnable, LOAD_TRIGGER);
    }

    public static void RemoveLoadADRunable() {
        if (singleInstance == null) return;
        timeoutHandle.removeCallbacks(loadRunnable);
    }

    public static String getNativeListStr() {
        return nativeListStr;
    }

    /**
     * New ids apply only to the next load. Ads already loading or loaded keep their id.
     */
    public static void setNativeListStr(String nativeListStr) {
        LogUtil.SDKLog(TAG, "UpdateConfiguration nativeListStr:" + nativeListStr);
        NativeAdUtil.nativeListStr = nativeListStr;
    }

    public static void setNativeBannerListStr(String nativeBannerListStr) {
        LogUtil.SDKLog(TAG, "UpdateConfiguration nativeBannerListStr:" + nativeBannerListStr);
        NativeAdUtil.nativeBannerListStr = nativeBannerListStr;
    }
}
