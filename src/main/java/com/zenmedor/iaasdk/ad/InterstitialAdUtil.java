/*
 * Wraps one HMS interstitial ad object: it loads the ad, shows it on the UI thread, and passes its
 * listener events to the caller's IResult and to the event logs. The static entry points forward
 * to a single instance created by init, which also stores the Activity and Handler in static
 * fields. SDKData.T_PreLoadEnable picks the mode. With preload, LoadInterstitial fetches the ad
 * ahead of time and ShowInterstitial shows it only if it is already loaded. Without preload,
 * ShowInterstitial stores the callback and starts a load, and the show follows from onAdLoaded.
 * The ad object is dropped on close, failure or click, so the next load builds a fresh one.
 */
package com.zenmedor.iaasdk.ad;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;

import com.zenmedor.iaasdk.IResult;
import com.zenmedor.iaasdk.SDK;
import com.zenmedor.iaasdk.SDKData;
import com.zenmedor.iaasdk.UMEventHelper;
import com.zenmedor.iaasdk.eventlog.AdsHelper;
import com.zenmedor.iaasdk.eventlog.BthEventLog;
import com.zenmedor.iaasdk.utils.LogUtil;
import com.zenmedor.iaasdk.utils.RandomUtil;
import com.zenmedor.iaasdk.view.DialogActivity;
import com.huawei.hms.ads.AdListener;
import com.huawei.hms.ads.AdParam;
import com.huawei.hms.ads.InterstitialAd;
import com.huawei.hms.ads.VideoConfiguration;

import java.util.concurrent.TimeUnit;

public class InterstitialAdUtil {
    private static final String TAG = "InterstitialAdUtil";
    /**
     * Set by init. IsInterstitialReady and the interADStyle accessors read it without a null
     * check, so init must run before them.
     */
    private static InterstitialAdUtil singleInstance;
    /**
     * Static so the show, shade and listener paths can all reach it; each init call overwrites it.
     */
    private static Activity activity;
    private static Handler timeoutHandle;//用于延迟弹出Loading遮罩

    /**
     * Ratio string passed to RandomUtil.GetIsNativeFirst to decide whether showLoading opens the
     * shade.
     */
    private static String T_InterstitialShadeRatio = "0-100";//插屏Loading遮罩概率，0-100
    private static String T_LoadInterTrigger = "30-60";//插屏加载触发区间

    private static String interstitialListStr;//配置的插屏广告ID列表
    private String interID;
    /**
     * Count of consecutive load failures: zero after a successful load, raised on each failure,
     * and used both to pick the ad id and to size the retry delay.
     */
    private int retryAttempt = 0;
    private UMEventHelper.ADStyle interADStyle = UMEventHelper.ADStyle.Other; //插屏支持的种类
    /**
     * Callback of the latest caller; replaced on each show and cleared after onClose.
     */
    private IResult resultCallback;
    /**
     * Attached to load, show, click and failure events; cleared on close.
     */
    private String sceneId;
    /**
     * Null means there is no ad object, so the next load builds one.
     */
    InterstitialAd mInterstitialAd;

    private InterstitialAdUtil(Activity activity, Handler timeoutHandle) {
        InterstitialAdUtil.timeoutHandle = timeoutHandle;
        InterstitialAdUtil.activity = activity;
    }

    /**
     * Each call replaces the instance and drops any ad object, callback and retry count held by
     * the previous one.
     */
    public static void init(Activity activity, Handler timeoutHandle) {
        singleInstance = new InterstitialAdUtil(activity, timeoutHandle);
    }

    //展示插屏广告
    public static void ShowInterstitial(IResult iResult, boolean isCheckCD, String sceneId) {
        // Before init, the caller gets error -1 with an empty message.
        if (singleInstance == null) {
            if (iResult != null) {
                iResult.onError(-1, "");
            }
            return;
        }
        //广告CD检测
        boolean canShow = true;
        // When Timing_scene is 1, every interstitial waits for SDK.IsTimeCanShowAD. Otherwise only
        // Point style waits, and only when Timing_scene is 0. For example, Timing_scene 2 with
        // Point style always passes.
        if (isCheckCD) {
            if (SDK.getTiming_scene() == 1) {
                if (!SDK.IsTimeCanShowAD()) {
                    canShow = false;
                }
            } else if (singleInstance.interADStyle == UMEventHelper.ADStyle.Point) {
                if (SDK.getTiming_scene() == 0 && !SDK.IsTimeCanShowAD()) {
                    canShow = false;
                }
            }
            if (!canShow) {
                if (iResult != null) {
                    iResult.onError(-8, "ADS CD is not ready!");
                }
                return;
            }
        }
        // An ad still loading for an earlier caller keeps that caller's callback and scene; this
        // one is told at once.
        if (!SDKData.T_PreLoadEnable && singleInstance.mInterstitialAd != null && singleInstance.mInterstitialAd.isLoading()) {
            if (iResult != null) {
                iResult.onError(-1, "interstitial is loading");
            }
            return;
        }
        // Set before either path so the events from this load or show carry the scene.
        singleInstance.sceneId = sceneId;
        // Preload shows only an ad that has already loaded. Otherwise the callback is stored and a
        // load starts, and the show happens from onAdLoaded, or at once from LoadInterstitialImpl
        // if an ad object already exists.
        if (SDKData.T_PreLoadEnable) {
            singleInstance.showInterstitial(iResult, isCheckCD);
        } else {
            singleInstance.resultCallback = iResult;
            singleInstance.loadInterstitial();
        }
    }

    //加载插屏广告
    public static void LoadInterstitial() {
        // Does nothing before init.
        if (singleInstance == null) {
            return;
        }
        singleInstance.loadInterstitial();
    }

    //判断插屏广告是否加载好了
    public static boolean IsInterstitialReady() {
        // True only when an ad object exists and reports loaded; an ad that is still loading does
        // not count.
        boolean isReady = singleInstance.mInterstitialAd != null && singleInstance.mInterstitialAd.isLoaded();
        LogUtil.SDKLog(TAG, "IsInterstitialReady:" + isReady);
        return isReady;
    }

    private void showInterstitial(IResult iResult, boolean isCheckCD) {
        this.resultCallback = iResult;
        LogUtil.SDKLog(TAG, "ShowInterstitial");
        // Same rule as in ShowInterstitial. LoadInterstitialImpl and onAdLoaded pass false, so a
        // non-preload ad that finishes loading is shown without a second cooldown test.
        if (isCheckCD) {
            boolean canShow = true;
            if (SDK.getTiming_scene() == 1) {
                if (!SDK.IsTimeCanShowAD()) {
                    canShow = false;
                }
            } else if (singleInstance.interADStyle == UMEventHelper.ADStyle.Point) {
                if (SDK.getTiming_scene() == 0 && !SDK.IsTimeCanShowAD()) {
                    canShow = false;
                }
            }
            if (!canShow) {
                if (iResult != null) {
                    iResult.onError(-8, "ADS CD is not ready!");
                }
                return;
            }
        }

        // Posted through runOnUiThread so ShowInterstitialImpl runs on the UI thread, whichever
        // thread called in.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ShowInterstitialImpl(iResult);
            }
        });
    }

    private void ShowInterstitialImpl(IResult iResult) {
        LogUtil.SDKLog(TAG, "ShowInterstitialImpl ");
        // Checks the loaded state again when this runs; an ad that is not ready gives onError(-1)
        // instead of waiting.
        if (this.mInterstitialAd != null && this.mInterstitialAd.isLoaded()) {
            VideoConfiguration.Builder builder = new VideoConfiguration.Builder();
            builder.setAutoPlayNetwork(1);
            // Video in the ad starts muted.
            builder.setStartMuted(true);
            this.mInterstitialAd.setVideoConfiguration(builder.build());
            LogUtil.SDKLog(TAG, "LoadInterstitialImpl1 mInterstitialAd isLoaded:" + this.mInterstitialAd.isLoaded() + ";isLoading:" + this.mInterstitialAd.isLoading());
            this.mInterstitialAd.show(activity);

            // onLoad and onShow are sent right after show(); onAdOpened sends onShow again later.
            if (iResult != null) {
                iResult.onLoad();
                iResult.onShow();
            }
            showLoading();
        } else {
            if (iResult != null) {
                iResult.onError(-1, "onAdFailed!");
            }
        }
    }

    private void showLoading() {
        // Decided again on every show from the current ratio string.
        if (!isShowInterstitialShade()) return;
        LogUtil.SDKLog(TAG, "show Interstitial Loading");
        // Runs 200 ms later on the Handler given to init and opens DialogActivity over the stored
        // activity.
        timeoutHandle.postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(activity, DialogActivity.class);
                activity.startActivity(intent);
            }
        }, 200);
    }

    private void loadInterstitial() {
        LogUtil.SDKLog(TAG, "LoadInterstitial");
        LoadInterstitialImpl();
    }

    private void LoadInterstitialImpl() {
        LogUtil.SDKLog(TAG, "LoadInterstitialImpl");
        // A new object is built and loaded only when none exists; an existing one is never
        // reloaded here.
        if (mInterstitialAd == null) {//广告未加载
            // The id is chosen from the configured list using retryAttempt. A null or empty id
            // returns with no callback, so a non-preload caller never hears back.
            interID = RandomUtil.GetADId(interstitialListStr, retryAttempt);
            if (interID == null || interID.length() == 0) {
                LogUtil.SDKLog(TAG, "LoadInterstitialImpl id is Empty!");
                return;
            }
            mInterstitialAd = new InterstitialAd(activity);
            mInterstitialAd.setAdId(interID);
            mInterstitialAd.setAdListener(new InterAdListener(interID));
            if (mInterstitialAd != null && !mInterstitialAd.isLoaded() && !mInterstitialAd.isLoading()) {
                AdParam adParam = new AdParam.Builder().build();
                mInterstitialAd.loadAd(adParam);
            }
        } else {//广告对象已存在，非预加载模式下直接播放
            LogUtil.SDKLog(TAG, "LoadInterstitialImpl mInterstitialAd isLoaded:" + mInterstitialAd.isLoaded() + ";isLoading:" + mInterstitialAd.isLoading());
            // In non-preload mode the existing object is shown with the cooldown skipped;
            // ShowInterstitialImpl reports -1 if it is not loaded yet.
            if (!SDKData.T_PreLoadEnable) {
                singleInstance.showInterstitial(resultCallback, false);
            }
        }
    }

    //根据配置文件更新T_LoadInterTrigger
    public static String getT_LoadInterTrigger() {
        return T_LoadInterTrigger;
    }

    public static void setT_LoadInterTrigger(String t_LoadInterTrigger) {
        LogUtil.SDKLog(TAG, "UpdateConfiguration T_LoadInterTrigger:" + t_LoadInterTrigger);
        // Empty values are ignored and the previous range is kept.
        if (TextUtils.isEmpty(t_LoadInterTrigger)) return;
        T_LoadInterTrigger = t_LoadInterTrigger;
    }

    //根据配置文件更新插屏ADID
    public static String getInterstitialListStr() {
        return interstitialListStr;
    }

    public static void setInterstitialListStr(String interstitialListStr) {
        LogUtil.SDKLog(TAG, "UpdateConfiguration interstitialListStr:" + interstitialListStr);
        // Unlike the other setters, null or empty is stored; LoadInterstitialImpl then finds no id
        // and returns.
        InterstitialAdUtil.interstitialListStr = interstitialListStr;
    }

    //根据配置文件更新插屏广告种类
    public static UMEventHelper.ADStyle getInterADStyle() {
        // Requires init to have run.
        return singleInstance.interADStyle;
    }

    public static void setInterADStyle(UMEventHelper.ADStyle argInterADStyle) {
        singleInstance.interADStyle = argInterADStyle;
    }

    //根据配置文件更新T_InterstitialShadeRatio
    public static boolean isShowInterstitialShade() {
        return RandomUtil.GetIsNativeFirst(T_InterstitialShadeRatio);
    }

    public static void setT_InterstitialShadeRatio(String t_InterstitialShadeRatio) {
        // Empty values are ignored and the previous ratio is kept.
        if (TextUtils.isEmpty(t_InterstitialShadeRatio)) return;
        LogUtil.SDKLog(TAG, "UpdateConfiguration T_InterstitialShadeRatio:" + t_InterstitialShadeRatio);
        T_InterstitialShadeRatio = t_InterstitialShadeRatio;
    }

    /**
     * An inner class, so its callbacks read and clear the outer instance's fields directly.
     */
    public class InterAdListener extends AdListener {
        public InterAdListener(String interID) {
            // Writes the outer interID, so every callback logs the id assigned most recently.
            InterstitialAdUtil.this.interID = interID;
        }

        @Override
        public void onAdClosed() {
            // Called when an ad is closed.
            LogUtil.SDKLog(TAG, "LoadInterstitialImpl onAdClosed");
            // The callback is cleared after onClose so later events skip it; nulling the ad object
            // makes the next load build a fresh one.
            if (resultCallback != null) {
                resultCallback.onClose();
                resultCallback = null;
            }
            mInterstitialAd = null;
            sceneId = null;
            // Close is logged with style Other and "99", while show and click use interADStyle.
            SDKData.getShowTime(interID, UMEventHelper.ADType.Inter, UMEventHelper.EventType.AD_CLOSE, UMEventHelper.ADStyle.Other, "99");
        }

        @Override
        public void onAdFailed(int errorCode) {
            // Called when an ad request failed.
            LogUtil.SDKLog(TAG, "LoadInterstitialImpl onAdFailed:" + errorCode);
            // Dropping the object lets the next load build a new one, and the raised retryAttempt
            // is used when picking its id.
            mInterstitialAd = null;
            BthEventLog.SetAdId(interID, AdsHelper.AdsType.Interstitial, AdsHelper.ListenerType.AdFailed, errorCode);
            UMEventHelper.AddEvent(activity, interID, UMEventHelper.ADType.Inter, UMEventHelper.EventType.AD_LOAD_FAIL, UMEventHelper.ADStyle.Other, String.valueOf(errorCode), sceneId);
            retryAttempt++;
            // Without preload, a failure ends the request with onError(-1) and no retry.
            if (!SDKData.T_PreLoadEnable) {
                if (resultCallback != null) {
                    resultCallback.onError(-1, "Ad load failed");
                }
                return;
            }
            // Retries only while SDK.isIsShowing() is true. The delay is 2^min(4, retryAttempt)
            // seconds: 2 s after the first failure, 8 s after the third, and 16 s from the fourth
            // on.
            if (SDK.isIsShowing()) {
                long delayMillis = TimeUnit.SECONDS.toMillis((long) Math.pow(2, Math.min(4, retryAttempt)));
                // The no-argument Handler binds to the looper of the thread running this callback.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadInterstitial();
                    }
                }, delayMillis);
            }
        }

        @Override
        public void onAdOpened() {
            LogUtil.SDKLog(TAG, "LoadInterstitialImpl onAdOpened");
            if (resultCallback != null) {
                resultCallback.onShow();
            }
            // Records the show through SDK.SetLastShowAds.
            SDK.SetLastShowAds();
            BthEventLog.SetAdId(interID, AdsHelper.AdsType.Interstitial, AdsHelper.ListenerType.AdOpened, AdsHelper.NoErrorCode);
            UMEventHelper.AddEvent(activity, interID, UMEventHelper.ADType.Inter, UMEventHelper.EventType.AD_SHOW, interADStyle, "99", sceneId);
        }

        @Override
        public void onAdLoaded() {
            //广告加载成功
            LogUtil.SDKLog(TAG, "LoadInterstitialImpl onAdLoaded");
            // Success resets the failure count, so the next retry delay starts again at 2 s.
            retryAttempt = 0;
            BthEventLog.SetAdId(interID, AdsHelper.AdsType.Interstitial, AdsHelper.ListenerType.AdLoaded, AdsHelper.NoErrorCode);
            UMEventHelper.AddEvent(activity, interID, UMEventHelper.ADType.Inter, UMEventHelper.EventType.AD_LOADED, UMEventHelper.ADStyle.Other, "99", sceneId);
            // Without preload, a finished load triggers the show with the cooldown skipped, since
            // ShowInterstitial already checked it.
            if (!SDKData.T_PreLoadEnable) {
                singleInstance.showInterstitial(resultCallback, false);
            }
        }

        @Override
        public void onAdLeave() {
            LogUtil.SDKLog(TAG, "LoadInterstitialImpl onAdLeave");
            if (resultCallback != null) {
                resultCallback.onAdLeave();
            }
            BthEventLog.SetAdId(interID, AdsHelper.AdsType.Interstitial, AdsHelper.ListenerType.AdLeave, AdsHelper.NoErrorCode);
        }

        @Override
        public void onAdClicked() {
            LogUtil.SDKLog(TAG, "LoadInterstitialImpl onAdClicked");
            if (resultCallback != null) {
                resultCallback.onAdClicked();
            }
            // The clicked ad object is dropped so the next load builds a new one; resultCallback
            // is kept, so onAdClosed can still deliver onClose.
            mInterstitialAd = null;
            BthEventLog.SetAdId(interID, AdsHelper.AdsType.Interstitial, AdsHelper.ListenerType.AdClicked, AdsHelper.NoErrorCode);
            UMEventHelper.AddEvent(activity, interID, UMEventHelper.ADType.Inter, UMEventHelper.EventType.AD_CLICK, interADStyle, "99", sceneId);
        }

        @Override
        public void onAdImpression() {
            LogUtil.SDKLog(TAG, "LoadInterstitialImpl onAdImpression");
            // Impressions go to the callback and BthEventLog only, not to UMEventHelper.
            if (resultCallback != null) {
                resultCallback.onAdImpression();
            }
            BthEventLog.SetAdId(interID, AdsHelper.AdsType.Interstitial, AdsHelper.ListenerType.AdImpression, AdsHelper.NoErrorCode);
        }
    }
}
