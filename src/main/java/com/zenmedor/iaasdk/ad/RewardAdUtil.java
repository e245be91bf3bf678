/*
 * Loads and shows one rewarded-video ad through the HMS Ads kit and reports the outcome to the
 * caller's IVideoResult callback. Public static calls reach one instance created by init;
 * ShowRewardVideo and loadRewardVideo do nothing before init. SDKData.T_PreLoadEnable picks the
 * mode. With preload, ads are loaded ahead of time and ShowRewardVideo shows whatever is ready.
 * Without it, each show request opens a loading dialog and starts a load, and the load listener
 * then calls showRewardVideo with the stored callback. Ad unit ids come from RandomUtil.GetADId,
 * using the list set through setRewardListStr and the current retry count.
 */
package com.zenmedor.iaasdk.ad;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.zenmedor.iaasdk.IVideoResult;
import com.zenmedor.iaasdk.R;
import com.zenmedor.iaasdk.SDK;
import com.zenmedor.iaasdk.SDKData;
import com.zenmedor.iaasdk.UMEventHelper;
import com.zenmedor.iaasdk.eventlog.AdsHelper;
import com.zenmedor.iaasdk.eventlog.BthEventLog;
import com.zenmedor.iaasdk.utils.LogUtil;
import com.zenmedor.iaasdk.utils.RandomUtil;
import com.zenmedor.iaasdk.view.LoadingDialog;
import com.huawei.hms.ads.AdParam;
import com.huawei.hms.ads.VideoConfiguration;
import com.huawei.hms.ads.reward.Reward;
import com.huawei.hms.ads.reward.RewardAd;
import com.huawei.hms.ads.reward.RewardAdLoadListener;
import com.huawei.hms.ads.reward.RewardAdStatusListener;

import java.util.Date;
import java.util.concurrent.TimeUnit;

public class RewardAdUtil {

    private static final String TAG = "RewardAdUtil";

    /**
     * The current ad. It is set to null after a failed load, a failed show or a close, so the next
     * load builds a new RewardAd.
     */
    private RewardAd mRewardVideoAd;
    private String rewardId;
    private String sceneId;
    /**
     * Counts consecutive failed loads. It is reset to 0 on a successful load, passed to GetADId,
     * and used as the backoff exponent.
     */
    private int retryAttempt = 0;
    private IVideoResult rewardResult;
    /**
     * Time in milliseconds of the last successful load. A loaded ad is reused only for 600 * 1000
     * ms, which is ten minutes.
     */
    private long lastLoadedTime = 0;
    /**
     * Blocks a second load while the listener of an earlier one has not yet reported.
     */
    private boolean isLoading = false;
    private static RewardAdUtil singleInstance;
    private static String rewardListStr;
    private static long lastShowRewardTime;
    private static Handler timeoutHandle;
    private LoadingDialog loadingDialog = null;
    private static Activity activity;

    /**
     * The constructor writes static fields, so a later init replaces the activity and handler that
     * every instance uses.
     */
    private RewardAdUtil(Activity activity, Handler timeoutHandle){
        RewardAdUtil.timeoutHandle = timeoutHandle;
        RewardAdUtil.activity = activity;
        RewardAdUtil.lastShowRewardTime = (new Date()).getTime();
    }

    /**
     * Each call replaces the instance, which drops any loaded ad, stored callback and retry count.
     */
    public static void init(Activity activity, Handler timeoutHandle){
        singleInstance = new RewardAdUtil(activity, timeoutHandle);
    }

    /**
     * Loads only in preload mode. Otherwise nothing loads until ShowRewardVideo asks for an ad.
     */
    public static void startChecktimingShowReward(){
        if (SDKData.T_PreLoadEnable){
            loadRewardVideo();
        }
    }

    public static void ShowRewardVideo(final  IVideoResult rewardResult, String sceneId){
        if (singleInstance == null) return;

        // The scene is stored before either branch, because the analytics events and the
        // interstitial scene checks read it later.
        singleInstance.sceneId = sceneId;

        if (SDKData.T_PreLoadEnable){
            singleInstance.showRewardVideo(rewardResult);
        }else {
            // The callback is stored so the load listener can show the ad and report to this
            // caller once loading ends.
            singleInstance.rewardResult = rewardResult;

            // This scene shows no loading dialog, and showRewardVideo gives it no toast or
            // OnReward(false) when no ad is ready.
            if (!"interstitial_reward_point".equals(sceneId)) {
                singleInstance.showLoading();
            }
            singleInstance.loadRewardVideoAd();
        }
    }

    public static void loadRewardVideo(){
        if (singleInstance == null) return;

        // Clears the callback, so errors from a background preload are not reported to an earlier
        // caller.
        singleInstance.rewardResult = null;
        singleInstance.loadRewardVideoAd();
    }

    /**
     * Does nothing if the activity is gone. The dialog is created once and cannot be cancelled, so
     * the user waits for the load result.
     */
    private void showLoading() {
        if (activity == null) return;
        if (activity.isDestroyed()) return;
        if (activity.isFinishing()) return;

        if (this.loadingDialog == null) {
            this.loadingDialog = new LoadingDialog(activity, activity.getResources().getString(R.string.dialog_loading));
            this.loadingDialog.setCanceledOnTouchOutside(false);
            this.loadingDialog.setCancelable(false);
        }
        if (!this.loadingDialog.isShowing()) {
            this.loadingDialog.show();
        }
    }

    /**
     * Setting the dialog to null after dismissing it makes the next showLoading build a fresh one.
     * If the activity is finishing, the dialog is left as it is.
     */
    private void dismissDialog() {
        if (activity == null) return;
        if (activity.isDestroyed()) return;
        if (activity.isFinishing()) return;

        if (this.loadingDialog != null && this.loadingDialog.isShowing()) {
            this.loadingDialog.dismiss();
            this.loadingDialog = null;
        }
    }

    /**
     * Dismisses the loading dialog first. The show is posted to the UI thread because this method
     * is also reached from load listener callbacks.
     */
    private  void showRewardVideo(final IVideoResult result){
        LogUtil.SDKLog(TAG,"showRewardVideo");
        this.rewardResult = result;
        this.dismissDialog();

        if (mRewardVideoAd != null && mRewardVideoAd.isLoaded()) {

            LogUtil.SDKLog(TAG,"ShowRewardVideoAd rewardId:" + this.rewardId);

            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showReward(result);
                }
            });

        }else {

            // For the interstitial reward scene, a missing ad ends here with no toast and no
            // OnReward.
            if ("interstitial_reward_point".equals(this.sceneId)) return;

            Toast.makeText(activity, R.string.ad_not_readdy, Toast.LENGTH_LONG).show();
            result.OnReward(false);
        }
    }

    private void loadRewardVideoAd(){
        LogUtil.SDKLog(TAG,"loadRewardVideoAd");

        // Example of the reuse window: an ad loaded at time t is reused for a request at t+9 min,
        // but at t+11 min it is reloaded. On reuse in non-preload mode, the ad is shown at once.
        if (this.mRewardVideoAd != null && this.mRewardVideoAd.isLoaded() && (new Date()).getTime() - this.lastLoadedTime < 600 * 1000){

            if (!SDKData.T_PreLoadEnable) {
                this.showRewardVideo(this.rewardResult);
            }

            return;
        }

        this.rewardId = RandomUtil.GetADId(rewardListStr, this.retryAttempt);

        // The empty-id case goes through onError, which also closes the loading dialog. The toast
        // is shown only when a caller is waiting, that is, in non-preload mode.
        if (TextUtils.isEmpty(this.rewardId)) {
            this.onError(-1, "rewardId is null");
            if (!SDKData.T_PreLoadEnable) {
                Toast.makeText(activity, R.string.ad_not_readdy, Toast.LENGTH_LONG).show();
            }
            return;
        }

        if (this.isLoading){
            LogUtil.SDKLog(TAG,"isLoading");
            this.onError(-1, "reward is loading");
            return;
        }

        this.isLoading = true;

        LogUtil.SDKLog(TAG,"LoadRewardVideoAdImpl rewardId:" + this.rewardId);

        this.mRewardVideoAd = new RewardAd(activity, this.rewardId);
        // The listener keeps its own copy of the id, so its log events name the id that was
        // actually loaded.
        RewardAdLoadListener rewardAdLoadListener = new CRewardAdLoadListener(this.rewardId);
        this.mRewardVideoAd.loadAd(new AdParam.Builder().build(), rewardAdLoadListener);
    }

    /**
     * An inner listener that writes the outer instance's state. In non-preload mode it is what
     * finishes a pending ShowRewardVideo.
     */
    private class CRewardAdLoadListener extends RewardAdLoadListener {

        private String rewardId;

        public CRewardAdLoadListener(String rewardId){
            this.rewardId = rewardId;
        }

        /**
         * Clears the loading flag, resets the retry count and stamps the load time before any
         * show, so a show that follows at once sees a fresh ad.
         */
        @Override
        public void onRewardedLoaded() {
            isLoading = false;
            retryAttempt = 0;
            lastLoadedTime = (new Date()).getTime();

            LogUtil.SDKLog(TAG,"loadRewardVideoImpl onRewardedLoaded");

            BthEventLog.SetAdId(this.rewardId, AdsHelper.AdsType.RewardVideo, AdsHelper.ListenerType.AdLoaded, AdsHelper.NoErrorCode);
            UMEventHelper.AddEvent(activity, this.rewardId, UMEventHelper.ADType.Reward
                    , UMEventHelper.EventType.AD_LOADED, UMEventHelper.ADStyle.Other
                    , "99", sceneId);

            if (!SDKData.T_PreLoadEnable) {
                showRewardVideo(rewardResult);
            }
        }

        @Override
        public void onRewardAdFailedToLoad(int errorCode) {
            mRewardVideoAd = null;
            isLoading = false;

            LogUtil.SDKLog(TAG,"loadRewardVideoImpl onRewardAdFailedToLoad errorCode:" + errorCode);

            BthEventLog.SetAdId(rewardId, AdsHelper.AdsType.RewardVideo, AdsHelper.ListenerType.AdFailed, errorCode);
            UMEventHelper.AddEvent(activity, this.rewardId, UMEventHelper.ADType.Reward
                    , UMEventHelper.EventType.AD_LOAD_FAIL, UMEventHelper.ADStyle.Other
                    , String.valueOf(errorCode), sceneId);

            // Incremented before the mode check, so the next GetADId call and the backoff both see
            // the new count.
            retryAttempt++;

            if (!SDKData.T_PreLoadEnable) {
                // With the ad now null, showRewardVideo gives the waiting caller a toast and
                // OnReward(false), except in the interstitial reward scene.
                showRewardVideo(rewardResult);
            }else if (SDK.isIsShowing()){
                // Example of the backoff: retryAttempt 1 waits 2 s, 2 waits 4 s and 3 waits 8 s.
                // From 4 on, Math.min caps the wait at 16 s. Retries happen only while
                // SDK.isIsShowing() is true.
                long delayMillis = TimeUnit.SECONDS.toMillis((long) Math.pow(2, Math.min(4, retryAttempt)));

                // Handler() with no arguments posts to the Looper of the thread running this
                // callback.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadRewardVideoAd();
                    }
                }, delayMillis);

            }
        }
    };

    /**
     * Forwards to the stored callback and does nothing when no callback is stored.
     */
    private void onReward(boolean isReward){
        if (this.rewardResult != null) {
            LogUtil.SDKLog(TAG, "OnReward=" + isReward);
            this.rewardResult.OnReward(isReward);
        }
    }

    /**
     * Reports to the stored callback when there is one, and always tries to close the loading
     * dialog.
     */
    private void onError(int errorCode, String msg){

        if (this.rewardResult != null) {
            LogUtil.SDKLog(TAG,"errorCode=" + errorCode + ",message=" + msg);
            this.rewardResult.onError(errorCode, msg);
        }

        this.dismissDialog();
    }

    /**
     * Applies the video configuration to the loaded ad before showing it. The status listener
     * created here is tied to this one show.
     */
    private void showReward(final IVideoResult result) {
        VideoConfiguration.Builder builder = new VideoConfiguration.Builder();
        builder.setAutoPlayNetwork(1);
        builder.setStartMuted(true);
        mRewardVideoAd.setVideoConfiguration(builder.build());

        mRewardVideoAd.show(activity, new RewardAdStatusListener() {
            // Records whether onRewarded fired, so that closing reports false only when no reward
            // was granted.
            boolean isReward = false;

            @Override
            public void onRewardAdOpened() {
                // Marks the time of the last ad shown, at the moment the ad opens.
                SDK.SetLastShowAds();
                LogUtil.SDKLog(TAG,"showReward onRewardAdOpened");

                BthEventLog.SetAdId(rewardId, AdsHelper.AdsType.RewardVideo, AdsHelper.ListenerType.AdOpened, AdsHelper.NoErrorCode);
                UMEventHelper.AddEvent(activity, rewardId, UMEventHelper.ADType.Reward, UMEventHelper.EventType.AD_SHOW
                        , UMEventHelper.ADStyle.Other, "99", sceneId);

                if (result != null) {
                    LogUtil.SDKLog(TAG,"onRewarded OnReward true");
                    result.onShow();
                }
            }

            @Override
            public void onRewardAdFailedToShow(int errorCode){
                if (result != null) {
                    result.OnReward(false);
                    LogUtil.SDKLog(TAG,"onRewardAdFailedToShow OnReward false");
                }

                BthEventLog.SetAdId(rewardId, AdsHelper.AdsType.RewardVideo, AdsHelper.ListenerType.RewardAdFailedToShow, errorCode);

                // A failed show discards the ad. In preload mode a fresh load starts right away;
                // without it, the next ShowRewardVideo loads, since a load here would show or fail
                // again for a caller that has had its answer.
                mRewardVideoAd = null;
                if (SDKData.T_PreLoadEnable) {
                    loadRewardVideoAd();
                }
            }

            @Override
            public void onRewardAdClosed() {
                Log.i(TAG, "onRewardAdClosed:");

                // If onRewarded already sent OnReward(true), the close sends nothing more, so a
                // rewarded show that then closes gives the caller a single OnReward(true).
                if (!isReward && result != null) {
                    LogUtil.SDKLog(TAG,"onRewardAdClosed OnReward false");
                    result.OnReward(false);
                }

                SDKData.getShowTime(rewardId, UMEventHelper.ADType.Reward, UMEventHelper.EventType.AD_CLOSE
                        , UMEventHelper.ADStyle.Other, "99");

                // Closing does not start a new load. Another ad needs a later load call.
                mRewardVideoAd = null;
            }

            // 激励广告获得奖励回调。
            @Override
            public void onRewarded(Reward reward) {
                isReward = true;
                Log.i(TAG, "onRewardAdClosed:");

                if (result != null) {
                    LogUtil.SDKLog(TAG,"onRewarded OnReward true");
                    result.OnReward(true);
                }

                BthEventLog.SetAdId(rewardId, AdsHelper.AdsType.RewardVideo, AdsHelper.ListenerType.Rewarded, AdsHelper.NoErrorCode);
            }
        });
    }


    public static String getRewardListStr() {
        return rewardListStr;
    }

    /**
     * The list is read on every load, so a change takes effect at the next loadRewardVideoAd.
     */
    public static void setRewardListStr(String rewardListStr) {
        LogUtil.SDKLog(TAG,"UpdateConfiguration rewardListStr:" + rewardListStr);

        RewardAdUtil.rewardListStr = rewardListStr;
    }
}
