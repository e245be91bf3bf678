/*
 * Shows one banner ad from the Huawei Ads kit over the current activity and passes its lifecycle
 * events to a caller's IResult and to two event logs. init stores the activity in static state,
 * and setBannerListStr stores the id list that each show call draws an id from. The static
 * ShowBanner and CloseBanner forward to the single instance and do nothing before init, and the
 * view work runs on the UI thread. One BannerView is kept at a time: the first show inflates and
 * loads it, later shows only move it, and closing destroys it.
 */
package com.zenmedor.iaasdk.ad;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.zenmedor.iaasdk.BannerLayout;
import com.zenmedor.iaasdk.IResult;
import com.zenmedor.iaasdk.R;
import com.zenmedor.iaasdk.SDKData;
import com.zenmedor.iaasdk.UMEventHelper;
import com.zenmedor.iaasdk.eventlog.AdsHelper;
import com.zenmedor.iaasdk.eventlog.BthEventLog;
import com.zenmedor.iaasdk.utils.LogUtil;
import com.zenmedor.iaasdk.utils.RandomUtil;
import com.huawei.hms.ads.AdListener;
import com.huawei.hms.ads.AdParam;
import com.huawei.hms.ads.BannerAdSize;
import com.huawei.hms.ads.banner.BannerView;

public class BannerAdUtil {

    private static final String TAG = "BannerAdUtil";
    /**
     * Static and set in the constructor, so the latest init replaces the activity and handler for
     * every later call.
     */
    private static Activity activity;
    private static Handler timeoutHandle;
    private static BannerAdUtil singleInstance;
    /**
     * Raw id list set by setBannerListStr; it stays null until then and is read again on each
     * show.
     */
    private static String bannerListStr;
    /**
     * The live banner, or null when none is shown; null makes the next show inflate and load a new
     * view, and non-null means the existing view is reused.
     */
    BannerView mBannerView;
    static final float ADWidthRate = 0.4f;

    private BannerAdUtil(Activity _activity,Handler handler){
        timeoutHandle = handler;
        activity = _activity;
    }

    public static void init(Activity _activity, Handler handler){
        // Each call replaces the instance, so a BannerView held by the old instance is no longer
        // reached by CloseBanner.
        singleInstance = new BannerAdUtil(_activity,handler);
    }

    public static void ShowBanner(final BannerLayout bannerPos,final IResult result,final String sceneId){
        // Before init the request is dropped silently, and result is never called.
        if (singleInstance == null){
            return;
        }
        singleInstance.showBanner(bannerPos,result,sceneId);
    }

    private void showBanner(final BannerLayout bannerPos,final IResult result,final String sceneId){
        // Moves to the UI thread because the view is inflated, added and changed here; the id is
        // picked inside the runnable, so it uses the list that is current when the runnable runs.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ShowBannerImpl(RandomUtil.GetADId(bannerListStr),bannerPos,result,sceneId);
            }
        });
    }

    public void ShowBannerImpl(String id, BannerLayout bannerPos,final IResult result,final String sceneId){
        LogUtil.SDKLog(TAG, "ShowBanner:id:" + id);
        // A null or empty id returns before both branches, so it also stops a banner that is
        // already shown from being moved. In the reuse branch the id is only logged, and the
        // existing view keeps the id it was loaded with.
        if (id == null || id.length() == 0){
            LogUtil.SDKLog(TAG, "ShowBanner id is Empty!");
            return;
        }
        if (mBannerView == null){
            LayoutInflater layoutInflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View root = layoutInflater.inflate(R.layout.zenmedor_banner_layout,null);
            // Adds the inflated layout over the activity at full size; each pass through this
            // branch adds another such root to the content.
            activity.addContentView(root,new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
            mBannerView = root.findViewById(R.id.banner);

            mBannerView.setAdId(id);
            mBannerView.setBannerAdSize(BannerAdSize.BANNER_SIZE_320_50);

            // Captured so every callback logs the id this view was loaded with, even if later
            // shows pass other ids.
            final String bannerId = id;
            mBannerView.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    LogUtil.SDKLog(TAG, "BannerAd onAdClosed");
                    if (result != null){
                        result.onClose();
                    }
                    closeBanner();
                    // Clearing the field makes the next show inflate and load a new view instead
                    // of reusing this one.
                    mBannerView = null;
                    SDKData.getShowTime(bannerId, UMEventHelper.ADType.Banner, UMEventHelper.EventType.AD_CLOSE, UMEventHelper.ADStyle.Other,"99");
                }

                @Override
                public void onAdFailed(int p0) {
                    LogUtil.SDKLog(TAG, "BannerAd onAdFailed:" + p0);
                    if (result != null){
                        result.onError(p0,"");
                    }
                    // Only the field is cleared here, so the next show builds, adds and loads a
                    // new view.
                    mBannerView = null;
                    BthEventLog.SetAdId(bannerId, AdsHelper.AdsType.Banner, AdsHelper.ListenerType.AdFailed,p0);
                    UMEventHelper.AddEvent(activity,bannerId, UMEventHelper.ADType.Banner,UMEventHelper.EventType.AD_LOAD_FAIL, UMEventHelper.ADStyle.Other,String.valueOf(p0),sceneId);
                }

                @Override
                public void onAdLoaded() {
                    LogUtil.SDKLog(TAG, "BannerAd onAdLoaded");
                    if (result != null){
                        result.onLoad();
                    }
                    // Non-failure events pass NoErrorCode where onAdFailed passes the error code.
                    BthEventLog.SetAdId(bannerId, AdsHelper.AdsType.Banner, AdsHelper.ListenerType.AdLoaded, AdsHelper.NoErrorCode);
                    UMEventHelper.AddEvent(activity,bannerId, UMEventHelper.ADType.Banner,UMEventHelper.EventType.AD_LOADED, UMEventHelper.ADStyle.Other,"99",sceneId);
                }

                @Override
                public void onAdOpened() {
                    LogUtil.SDKLog(TAG, "BannerAd onAdOpened");
                    if (result != null){
                        result.onShow();
                    }
                    BthEventLog.SetAdId(bannerId, AdsHelper.AdsType.Banner, AdsHelper.ListenerType.AdOpened, AdsHelper.NoErrorCode);
                    UMEventHelper.AddEvent(activity, bannerId, UMEventHelper.ADType.Banner, UMEventHelper.EventType.AD_SHOW, UMEventHelper.ADStyle.Other, "99",sceneId);
                }

                @Override
                public void onAdClicked() {
                    LogUtil.SDKLog(TAG, "BannerAd onAdClicked");
                    if (result != null){
                        result.onAdClicked();
                    }
                    BthEventLog.SetAdId(bannerId, AdsHelper.AdsType.Banner, AdsHelper.ListenerType.AdClicked, AdsHelper.NoErrorCode);
                    UMEventHelper.AddEvent(activity, bannerId, UMEventHelper.ADType.Banner, UMEventHelper.EventType.AD_CLICK, UMEventHelper.ADStyle.Other,"99",sceneId);
                }

                @Override
                public void onAdImpression() {
                    LogUtil.SDKLog(TAG, "BannerAd onAdImpression");
                    if (result != null){
                        result.onAdImpression();
                    }
                    BthEventLog.SetAdId(bannerId, AdsHelper.AdsType.Banner, AdsHelper.ListenerType.AdImpression, AdsHelper.NoErrorCode);
                }

                @Override
                public void onAdLeave() {
                    LogUtil.SDKLog(TAG, "BannerAd onAdLeave");
                    if (result != null){
                        result.onAdLeave();
                    }
                    BthEventLog.SetAdId(bannerId, AdsHelper.AdsType.Banner, AdsHelper.ListenerType.AdLeave, AdsHelper.NoErrorCode);
                }
            });
            Point size = new Point();
            // The real size includes the system bars, for example 2400x1080 on a landscape screen.
            activity.getWindowManager().getDefaultDisplay().getRealSize(size);

            int adWidth = RelativeLayout.LayoutParams.MATCH_PARENT;
            // A square screen also takes this branch. For example, 2400x1080 gives round(2400*0.4)
            // = 960 px, while a portrait 1080x2400 keeps MATCH_PARENT.
            if (size.y <= size.x){
                adWidth = Math.round(size.x * ADWidthRate);//横屏时广告位宽度为屏幕宽度的0.4
            }

            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(adWidth,RelativeLayout.LayoutParams.WRAP_CONTENT);

            //根据位置设置
            setPos(layoutParams,bannerPos);

            mBannerView.setLayoutParams(layoutParams);
            // Loading starts only after the listener, size and layout params are set, so the first
            // callback already reaches the listener.
            mBannerView.loadAd(new AdParam.Builder().build());
        }else{
            mBannerView.setVisibility(View.VISIBLE);
            // Reuses the width and height fixed at the first show, so rotating the screen later
            // does not resize the banner.
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mBannerView.getLayoutParams();

            // New params are needed because addRule adds to the rules already there. Reusing the
            // old params would keep, for example, ALIGN_PARENT_TOP from an earlier TopLeft next to
            // ALIGN_PARENT_BOTTOM from a new BottomRight.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(lp.width,lp.height);
            //根据位置设置
            setPos(layoutParams,bannerPos);

            mBannerView.setLayoutParams(layoutParams);
        }
    }

    public static void CloseBanner(){
        // Does nothing before init.
        if (singleInstance == null){
            return;
        }
        singleInstance.closeBanner();
    }

    public void closeBanner(){
        LogUtil.SDKLog(TAG, "HideBanner");
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The null check lets a close run when nothing is shown or after an earlier close.
                // Destroy releases the ad view, and clearing the field makes the next show start
                // over.
                if (mBannerView != null){
                    mBannerView.setVisibility(View.GONE);
                    mBannerView.destroy();
                }
                mBannerView = null;
            }
        });
    }

    public static String getBannerListStr() {
        return BannerAdUtil.bannerListStr;
    }

    /**
     * Takes effect on the next ShowBanner call; a banner that is already shown keeps its id.
     */
    public static void setBannerListStr(String bannerListStr) {
        LogUtil.SDKLog(TAG, "UpdateConfiguration bannerListStr:" + bannerListStr);
        BannerAdUtil.bannerListStr = bannerListStr;
    }

    //根据位置设置
    public static void setPos(RelativeLayout.LayoutParams layoutParams, BannerLayout bannerPos){
        // A null bannerPos throws NullPointerException at this switch. A value not listed here
        // adds no rule, so RelativeLayout places the banner at its parent's top-left in a
        // left-to-right layout.
        switch (bannerPos){
            case TopLeft:
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                break;
            case TopCenter:
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                break;
            case TopRight:
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                break;
            case BottomLeft:
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                break;
            case BottomCenter:
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                break;
            case BottomRight:
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                break;
            default:
                break;
        }
    }
}
