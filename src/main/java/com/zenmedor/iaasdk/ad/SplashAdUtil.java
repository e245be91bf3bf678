/*
 * Loads one native ad at a time and shows it as a full-screen splash overlay with a ten-second
 * skip countdown. loadSplash resets the retry count and calls load, which picks an ad id, starts
 * the ad library's NativeAdLoader and, on failure, re-posts itself with a delay. The loaded ad is
 * cached in globalNativeAd until show inflates an overlay onto the given activity and adds a dim
 * layer, the sized ad view and a skip button. The impression callback starts the countdown, and
 * hideAd is the single teardown path for skip, timeout, click and dislike. State is shared through
 * one singleton that init must create before getInstance returns anything.
 */
package com.zenmedor.iaasdk.ad;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.zenmedor.iaasdk.ZenmedorRelativeLayout;
import com.zenmedor.iaasdk.CustomNativeAD;
import com.zenmedor.iaasdk.NativeLayout;
import com.zenmedor.iaasdk.NativeViewFactory;
import com.zenmedor.iaasdk.R;
import com.zenmedor.iaasdk.SDK;
import com.zenmedor.iaasdk.SDKData;
import com.zenmedor.iaasdk.UMEventHelper;
import com.zenmedor.iaasdk.eventlog.AdsHelper;
import com.zenmedor.iaasdk.eventlog.BthEventLog;
import com.zenmedor.iaasdk.utils.LogUtil;
import com.zenmedor.iaasdk.utils.RandomUtil;
import com.zenmedor.iaasdk.utils.SdkUtils;
import com.huawei.hms.ads.AdListener;
import com.huawei.hms.ads.AdParam;
import com.huawei.hms.ads.AppDownloadButton;
import com.huawei.hms.ads.AppDownloadStatus;
import com.huawei.hms.ads.VideoConfiguration;
import com.huawei.hms.ads.nativead.DislikeAdListener;
import com.huawei.hms.ads.nativead.NativeAd;
import com.huawei.hms.ads.nativead.NativeAdConfiguration;
import com.huawei.hms.ads.nativead.NativeAdLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class SplashAdUtil {
    private static final String TAG = "SplashAdUtil";
    /**
     * Null until init runs; getInstance does not create it lazily.
     */
    private static SplashAdUtil singleInstance;
    /**
     * The context passed to init; used for event logging and for the dim layer view, while layout
     * inflation and the skip button use the showing activity.
     */
    private Context context;

    /**
     * Passed to RandomUtil.GetADId to choose which id to request; reset by loadSplash and raised
     * once per failed load.
     */
    private int retryAttempt = 0;

    /**
     * Created on the first show and attached to the activity's content; set back to null only by
     * hideAd after it is detached.
     */
    private ZenmedorRelativeLayout adOverlay;
    private String adId;

    /**
     * The loaded but not yet hidden ad; non-null blocks new loads, and hideAd destroys and clears
     * it.
     */
    private NativeAd globalNativeAd;
    /**
     * Only ever set to true in this class, by the impression callback.
     */
    public boolean hasImpression;

    /**
     * True from just before loadAd until the loaded or failed callback; while true, loadSplash and
     * load return at once.
     */
    private boolean isLoading = false;

    /**
     * Seconds left on the skip label; reset to 10 at each impression and lowered once per timer
     * tick.
     */
    private int countTime = 10;
    CountDownTimer countDownTimer;
    private Button skipButton;
    private Activity showActivity;

    /**
     * Callbacks with empty default bodies, so callers override only what they need; onAdLoadFailed
     * and onAdClosed are always passed null here.
     */
    public static class SplashAdListener {
        public void onAdLoaded(NativeAd ad) {}
        public void onAdLoadFailed(NativeAd ad) {}
        public void onAdShowFailed(NativeAd ad) {}
        public void onAdClosed(NativeAd ad) {}
        public void onAdImpression(NativeAd ad) {}
        public void onAdClicked(NativeAd ad) {}
    }

    /**
     * Set by load, so after hideAd, onAdClosed goes to whichever listener started the most recent
     * load.
     */
    private SplashAdListener listener;

    private SplashAdUtil(Context context){
        this.context = context;
    }

    /**
     * Replaces any earlier instance, dropping its cached ad and state.
     */
    public static void init(Context application){
        singleInstance = new SplashAdUtil(application);
    }

    public static SplashAdUtil getInstance(){
        return singleInstance;
    }

    public void setShowActivity(Activity activity){
        this.showActivity = activity;
    }

    public Activity getShowActivity(){
        return showActivity;
    }

    /**
     * True only after a successful load and before hideAd; a finished but failed load also gives
     * false because no ad is cached.
     */
    public boolean isLoaded()
    {
        boolean result = !isLoading && globalNativeAd != null;
        LogUtil.SDKLog(TAG,"isLoaded="+result);
        return result;
    }

    /**
     * While a load is running the call returns without storing this listener, so it is never told
     * the outcome. A cached ad is reported at once without loading again.
     */
    public void loadSplash(SplashAdListener listener) {
        LogUtil.SDKLog(TAG,"loadSplash isLoading "+isLoading);
        if (isLoading){
            return;
        }
        if (globalNativeAd != null){
            if (listener!=null){
                listener.onAdLoaded(globalNativeAd);
            }
            return;
        }

        retryAttempt = 0;
        load(listener);
    }

    /**
     * Also the target of the delayed retry, so it must not reset retryAttempt; the guards stop a
     * retry from overlapping a load that started meanwhile.
     */
    private void load(SplashAdListener listener) {
        if (isLoading){
            LogUtil.SDKLog(TAG,"splash native isLoading");
            return;
        }
        if (globalNativeAd != null){
            LogUtil.SDKLog(TAG,"splash native loaded");
            return;
        }
        this.listener = listener;

        // The native id list is used when present, otherwise the open-ad id; retryAttempt lets
        // GetADId move to another id on each attempt.
        if(TextUtils.isEmpty(NativeAdUtil.getNativeListStr())){
            adId = RandomUtil.GetADId(SDKData.getOpenAdId(), retryAttempt);
        }
        else {
            adId = RandomUtil.GetADId(NativeAdUtil.getNativeListStr(), retryAttempt);
        }

        // With no id the method returns before isLoading is set, and no listener callback fires.
        if (TextUtils.isEmpty(adId)){
            return;
        }

        AdListener adListener = new AdListener() {
            @Override
            public void onAdLoaded() {
                // Called when an ad is loaded successfully.
                LogUtil.SDKLog(TAG,"onAdLoaded!");
            }

            @Override
            public void onAdFailed(int errorCode) {
                // Called when an ad fails to be loaded.
                isLoading = false;
                LogUtil.SDKLog(TAG,"splash native load error:"+errorCode);
                UMEventHelper.AddEvent(context, adId,
                        UMEventHelper.ADType.Splash,
                        UMEventHelper.EventType.AD_LOAD_FAIL,
                        UMEventHelper.ADStyle.NativeSplash,
                        String.valueOf(errorCode),
                        "splash");
                // Counted before the stop check, so the first failure is attempt 1.
                retryAttempt++;

                // The number of comma-separated ids in the native list, or 1 when the list is
                // null; retries up to this count use the short delay.
                int idCount = 1;
                if(NativeAdUtil.getNativeListStr() != null){
                    String[] ids = NativeAdUtil.getNativeListStr().split(",");
                    LogUtil.SDKLog(TAG,"iDs1 :"+ids);
                    if(ids != null) {
                        idCount = ids.length;
                    }
                }

                boolean isStopLoad = true;
                // Retrying never stops while SDK.isIsShowing is true; otherwise it stops once
                // attempts exceed the id count.
                if(SDK.isIsShowing() || retryAttempt <= idCount)
                    isStopLoad = false;

                if (isStopLoad) {
                    LogUtil.SDKLog(TAG, "stop load type: splash,  retryAttempt  =" + retryAttempt);
                    if (listener != null) {
                        listener.onAdLoadFailed(null);
                    }
                    return;
                }

                // With 3 ids, failures 1 to 3 retry after 1500 ms; failure 4 (only while showing)
                // waits 2^4 = 16 s, and the exponent is capped at 4, so later waits stay 16 s.
                long delayMillis = retryAttempt > idCount ? TimeUnit.SECONDS.toMillis((long) Math.pow(2, Math.min(4, retryAttempt))) : 1500;

                // Handler() binds to the calling thread's looper, so the retry runs on the thread
                // delivering this callback.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        load(listener);
                    }
                }, delayMillis);
            }

            @Override
            public void onAdOpened() {
                // Called when an ad opens an overlay that covers the screen.
                LogUtil.SDKLog(TAG,"splash onAdOpened!");
            }

            @Override
            public void onAdClicked() {
                // Called when a user taps an ad.
                LogUtil.SDKLog(TAG,"splash ad click!");
                // hideAd destroys the ad and sets globalNativeAd to null, so the clicked ad is kept
                // for onAdClicked below.
                NativeAd clickedAd = globalNativeAd;
                hideAd();
                UMEventHelper.AddEvent(context, adId,
                        UMEventHelper.ADType.Splash,
                        UMEventHelper.EventType.AD_CLICK,
                        UMEventHelper.ADStyle.NativeSplash,
                        "99",
                        "splash");
                if (listener!=null){
                    listener.onAdClicked(clickedAd);
                }
            }

            @Override
            public void onAdLeave() {
                // Called when a user leaves when an ad is clicked.
                LogUtil.SDKLog(TAG,"splash ad onAdLeave!");
            }

            @Override
            public void onAdImpression() {
                // Marks a native or interstitial ad as on screen and clears the SDK's pending ad
                // runnable; hideAd reverses both.
                hasImpression = true;
                SDK.setNativeOrInterstitialIsShowing(true);
                SDK.SetLastShowAds();
                SDK.RemoveADRunable();
                LogUtil.SDKLog(TAG,"splash ad onAdImpression!");
                if (listener!=null){
                    listener.onAdImpression(globalNativeAd);
                }

                // A new timer is made on every impression, and only the latest is kept for hideAd
                // to cancel.
                countTime = 10;
                countDownTimer = new CountDownTimer(countTime * 1000L, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        LogUtil.SDKLog(TAG, "onTick - " + Thread.currentThread() + ", id - " + Thread.currentThread().getId() + " " + millisUntilFinished);

                        // Decrementing per tick keeps the label in step with the remaining
                        // seconds, counting down from 10.
                        countTime--;
                        if (skipButton != null) {
                            skipButton.setText(context.getText(R.string.splash_skip) + " " + countTime);
                        }
                    }

                    @Override
                    public void onFinish() {
                        LogUtil.SDKLog(TAG, "onFinish" + Thread.currentThread() + ", id - " + Thread.currentThread().getId());
                        // Timeout closes the splash through the same path as the skip button.
                        hideAd();
                    }
                };
                countDownTimer.start();

                if (skipButton != null) {
                    // Sets the label right away so it shows the full count before the first tick.
                    skipButton.setText(context.getText(R.string.splash_skip) + " " + countTime);
                }

                // Shadows the field so the show event is logged against the showing activity when
                // one was set.
                Context context = showActivity != null ? showActivity : SplashAdUtil.this.context;

                UMEventHelper.AddEvent(context, adId,
                        UMEventHelper.ADType.Splash,
                        UMEventHelper.EventType.AD_SHOW,
                        UMEventHelper.ADStyle.NativeSplash,
                        "99",
                        "splash");
            }
        };

        NativeAdLoader.Builder builder = new NativeAdLoader.Builder(context, adId);
        builder.setNativeAdLoadedListener(new NativeAd.NativeAdLoadedListener() {
            @Override
            public void onNativeAdLoaded(NativeAd nativeAd) {
                LogUtil.SDKLog(TAG,"onNativeAdLoaded:"+adId);
                // Caching the ad and clearing isLoading come before the listener call, so a
                // listener that checks isLoaded or calls show inside onAdLoaded sees the ad as
                // ready.
                globalNativeAd = nativeAd;
                isLoading = false;
                if (listener!=null){
                    listener.onAdLoaded(nativeAd);
                }

                UMEventHelper.AddEvent(context, adId,
                        UMEventHelper.ADType.Splash,
                        UMEventHelper.EventType.AD_LOADED,
                        UMEventHelper.ADStyle.NativeSplash,
                        "99",
                        "splash");
            }
        }).setAdListener(adListener);

        // Video creatives start muted.
        VideoConfiguration videoConfiguration = new VideoConfiguration.Builder().setStartMuted(true).build();

        NativeAdConfiguration nativeAdConfiguration = new NativeAdConfiguration.Builder()
                .setRequestCustomDislikeThisAd(true)
                .setChoicesPosition(4)
                .setVideoConfiguration(videoConfiguration)
                .setRequestMultiImages(true)
                .build();

        NativeAdLoader nativeAdLoader = builder.setNativeAdOptions(nativeAdConfiguration).build();

        AdParam.Builder adParamBuilder = new AdParam.Builder();
        // Detailed creative types requested from the ad server
        List<Integer> creativeTypeList = new ArrayList<>();
        creativeTypeList.add(901);
        creativeTypeList.add(903);
        creativeTypeList.add(904);
        creativeTypeList.add(909);
        adParamBuilder.setDetailedCreativeTypeList(creativeTypeList);
        // Set just before the request so the early return at the id check leaves isLoading false.
        isLoading = true;
        nativeAdLoader.loadAd(adParamBuilder.build());
        LogUtil.SDKLog(TAG,"splash start load load id="+adId);
    }

    /**
     * Needs a loaded ad; otherwise it only logs. Every failure below calls hideAd, which destroys
     * the cached ad, so a new loadSplash is needed before the next show.
     */
    public void show(final Activity activity){
        if (globalNativeAd==null){
            LogUtil.SDKLog(TAG,"globalNativeAd is null! ad is loading");
            return;
        }

        // The overlay is inflated and attached to the activity once; a later call reuses it and
        // raises it above sibling views.
        if(adOverlay == null) {
            adOverlay = (ZenmedorRelativeLayout) LayoutInflater.from(activity).inflate(R.layout.native_layout, null);
            activity.addContentView(adOverlay, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        else {
            adOverlay.bringToFront();
        }

        final View view = createNativeView(globalNativeAd, adOverlay);
        if (view == null) {
            hideAd();
            return;
        }

        // The root view and every view under ad_media have their clickable flag cleared.
        view.setClickable(false);

        final RelativeLayout adMediaView = view.findViewById(R.id.ad_media);
        if (adMediaView != null) {
            adMediaView.setClickable(false);
            setClickable(adMediaView);
        }

        AppDownloadButton appDownloadBtn = view.findViewById(R.id.app_download_btn);
        // Only the DOWNLOAD status lets the ad be shown; any other status of the download button
        // closes it at once.
        AppDownloadStatus currentStatus = appDownloadBtn.refreshAppStatus();
        LogUtil.SDKLog(TAG,"CurrentStatus ==" + currentStatus);
        if(currentStatus != AppDownloadStatus.DOWNLOAD){
            hideAd();
            return;
        }

        // A dislike closes the splash and logs a close event for the current adId.
        globalNativeAd.setDislikeAdListener(new DislikeAdListener() {
            @Override
            //关闭广告，弹窗消失
            public void onAdDisliked() {
                hideAd();
                BthEventLog.SetAdId(adId, AdsHelper.AdsType.Native, AdsHelper.ListenerType.AdClosed, AdsHelper.NoErrorCode);
            }
        });

        // Clears earlier contents so the dim layer, ad view and skip button are added fresh, in
        // that order, each drawn above the last.
        adOverlay.removeAllViews();

        View adAreaView = new View(this.context);
        // The empty listener makes the dim layer take taps, so touches outside the ad do not reach
        // the activity below.
        adAreaView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        adAreaView.setBackgroundColor(Color.BLACK);
        adAreaView.setAlpha(0.8f);
        adOverlay.addView(adAreaView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));


        int creativeType = globalNativeAd.getCreativeType();
        Point size = new Point();
        activity.getWindowManager().getDefaultDisplay().getRealSize(size);
        int width = size.x;
        // In landscape the ad uses three fifths of the screen width; for example a 2400x1080
        // screen gives width 1440.
        if (size.y < size.x) {
            width = width * 3 / 5;
        }

        int height;
        // The last two digits select the layout, so 103 and 3 share a size.
        int baseCreativeType = creativeType % 100;

        // Every case except 8 gives width times 14/16, e.g. 1440 to 1260 or 1080 to 945; type 8
        // gets a fixed 200 dp height.
        if (baseCreativeType == 2) {
            height = width * 14 / 16;
        } else if (baseCreativeType == 3 || baseCreativeType == 6) {
            height = width * 14 / 16;
        } else if (baseCreativeType == 7 || baseCreativeType == 1) {
            height = width * 14 / 16;
        } else if (baseCreativeType == 8) {
            height = SdkUtils.dpToPx(activity, 200);
        } else {
            height = width * 14 / 16;
        }

        RelativeLayout.LayoutParams fslp = new RelativeLayout.LayoutParams(width, height);
        SDK.setPos(fslp, NativeLayout.Center);
        adOverlay.addView(view, fslp);

        // A new button each show, kept in the field so timer ticks can update its text until
        // hideAd clears it.
        skipButton = new Button(activity, null, 0);
        skipButton.setBackgroundResource(R.drawable.transparent_button_shape);
        skipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideAd();
            }
        });
        skipButton.setMinHeight(SdkUtils.dpToPx(activity, 30));
        skipButton.setMinWidth(SdkUtils.dpToPx(activity, 50));
        skipButton.setText(R.string.splash_skip);
        skipButton.setTextColor(Color.WHITE);
        skipButton.setGravity(Gravity.CENTER);

        RelativeLayout.LayoutParams skipButtonLayout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        skipButtonLayout.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        skipButtonLayout.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        // Places the button 10 dp from the top and right edges of the overlay.
        skipButtonLayout.setMargins(0, SdkUtils.dpToPx(activity, 10), SdkUtils.dpToPx(activity, 10), 0);
        if(adOverlay != null)
            adOverlay.addView(skipButton, skipButtonLayout);
    }

    /**
     * Walks the whole subtree depth-first, clearing the clickable flag on each descendant.
     */
    private void setClickable(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View view = group.getChildAt(i);
            view.setClickable(false);
            if (view instanceof ViewGroup) {
                setClickable((ViewGroup) view);
            }
        }
    }

    /**
     * Can be called repeatedly: the ad and overlay parts are guarded by null checks, while timer
     * cancel, the ad runnable post and the showing flag run every time.
     */
    public void hideAd(){
        if (globalNativeAd != null){
            // Destroying and clearing the ad makes isLoaded false, so the next loadSplash fetches
            // a new ad.
            globalNativeAd.destroy();
            globalNativeAd = null;
        }

        if (adOverlay != null){
            LogUtil.SDKLog(TAG,"hideAd");
            adOverlay.removeAllViews();
            ((ViewGroup)adOverlay.getParent()).removeView(adOverlay);
            adOverlay = null;

            // The close event and onAdClosed only fire when an overlay was actually on screen.
            SDKData.getShowTime(adId,
                    UMEventHelper.ADType.Splash,
                    UMEventHelper.EventType.AD_CLOSE,
                    UMEventHelper.ADStyle.Other,
                    "99");
            if (listener != null) {
                listener.onAdClosed(null);
            }
        }

        if(countDownTimer != null){
            countDownTimer.cancel();
        }

        skipButton = null;

        SDK.PostADRunable();
        SDK.setNativeOrInterstitialIsShowing(false);
    }

    /**
     * Passed to every NativeViewFactory call so app-download results from any layout are logged as
     * splash download events.
     */
    CustomNativeAD.CustomDownloadAdListener customDownloadAdListener = new CustomNativeAD.CustomDownloadAdListener(){

        @Override public void OnResult() {
            UMEventHelper.AddEvent(context, adId,
                    UMEventHelper.ADType.Splash,
                    UMEventHelper.EventType.AD_APP_DOWNLOAD,
                    UMEventHelper.ADStyle.NativeSplash,
                    "99",
                    "splash");
            LogUtil.SDKLog(TAG,"CustomDownloadAdListener OnResult!");
        }
    };

    /**
     * A type above 100 always takes the download-button layout, whatever its last two digits; for
     * example 102 gives the download view, while 2 gives the image-only view.
     */
    private View createNativeView(NativeAd nativeAd, ViewGroup parentView) {
        int creativeType = nativeAd.getCreativeType();
        LogUtil.SDKLog(TAG,"Native ad createType is " + creativeType);

        int baseCreativeType = creativeType % 100;
        boolean isAppDownloadButton = creativeType > 100;
        if (isAppDownloadButton) {
            return NativeViewFactory.createAppDownloadButtonAdView(false, nativeAd, parentView, isAppDownloadButton, customDownloadAdListener, CustomAdType.SPLASH_NATIVE, 0);
        } else if (baseCreativeType == 2) {
            return NativeViewFactory.createImageOnlyAdView(nativeAd, parentView, isAppDownloadButton, customDownloadAdListener, CustomAdType.SPLASH_NATIVE, 0);
        } else if (baseCreativeType == 3 || baseCreativeType == 6) {
            if (isAppDownloadButton) {
                return NativeViewFactory.createAppDownloadButtonAdView(false, nativeAd, parentView, isAppDownloadButton, customDownloadAdListener, CustomAdType.SPLASH_NATIVE, 0);
            } else {
                return NativeViewFactory.createMediumAdView(false, nativeAd, parentView, isAppDownloadButton, customDownloadAdListener, CustomAdType.SPLASH_NATIVE, 0);
            }
        } else if (baseCreativeType == 7 || baseCreativeType == 1) {
            return NativeViewFactory.createSmallImageAdView(nativeAd, parentView, isAppDownloadButton, customDownloadAdListener, CustomAdType.SPLASH_NATIVE, 0);
        } else if (baseCreativeType == 8) {
            return NativeViewFactory.createThreeImagesAdView(nativeAd, parentView, isAppDownloadButton, customDownloadAdListener, CustomAdType.SPLASH_NATIVE);
        } else {
            // Unknown types fall back to the medium layout instead of returning null.
            LogUtil.SDKLogE(TAG,"not support Native ad createType is " + creativeType);
            return NativeViewFactory.createMediumAdView(false, nativeAd, parentView, isAppDownloadButton, customDownloadAdListener, CustomAdType.SPLASH_NATIVE, 0);
        }
    }
}
