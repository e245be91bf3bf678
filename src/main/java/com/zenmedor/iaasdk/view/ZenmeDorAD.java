/*
 * Shows an ad card over an activity's content. showZenmeDorAd takes the ad info from
 * ZenmedorAdUtil and picks one creative, then loadAdImage looks up its image in ImageMemoryCache
 * on a worker thread. The result goes as message 0 to imageHandler on the main looper, which
 * builds a dimmed overlay holding the card through showZenmeDorAdView and then fills in the image,
 * app name and text. A tap on the card or its button opens the creative's target, either a web
 * page or an app-market page. Those taps and the close icon all end in HideNativeAd, which removes
 * the overlay and resets the SDK showing flag. The steps share state through adOverlay,
 * nativeAdView, creative and bmp.
 */
package com.zenmedor.iaasdk.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenmedor.iaasdk.ZenmedorRelativeLayout;
import com.zenmedor.iaasdk.IResult;
import com.zenmedor.iaasdk.R;
import com.zenmedor.iaasdk.SDK;
import com.zenmedor.iaasdk.UMEventHelper;
import com.zenmedor.iaasdk.ad.ZenmedorAdUtil;
import com.zenmedor.iaasdk.bean.ZenmeDorAdInfo;
import com.zenmedor.iaasdk.utils.ImageMemoryCache;
import com.zenmedor.iaasdk.utils.LogUtil;
import com.zenmedor.iaasdk.utils.RandomUtil;

/**
 * 功能：自定义原生广告
 * 描述：自定义布局
 * 简介：加载广告图片，并封装原生广告信息
 */
public class ZenmeDorAD {
    private static final String TAG = "ZenmedorSDK-ZenmeDorAD";
    private View nativeAdView;
    private boolean isNeedShowNativeAd = false;
    private long lastCloseTime = 0;
    /**
     * Position code handed to SDK.setPos; in this class's own setPos table, 4 means centered on
     * both axes.
     */
    private int m_showPos= 4;

    public interface CustomAdListener{
        void OnShowResult(boolean result);
    }

    public CustomAdListener listener;

    public  IResult adResult;

    /**
     * Host activity: the overlay is added to its content, and its window supplies the screen size.
     */
    private Activity context;
    private Bitmap bmp;
    private ZenmeDorAdInfo adInfo;
    private String adId;

    /**
     * Set by showZenmeDorAd; the text, URL and click code below all read it, so it must be chosen
     * before any of them run.
     */
    private ZenmeDorAdInfo.Creative creative;
    private SDK sdk;

    public ZenmeDorAD(String id, Activity act,SDK sdkIns) {
        context = act;
        adId = id;
        sdk = sdkIns;
    }

    /**
     * Full-screen container attached to the activity's content; null means no overlay is attached.
     */
    private ZenmedorRelativeLayout adOverlay;

    /**
     * Reuses an attached overlay by bringing it in front of the activity's other content, or else
     * inflates and attaches a new one. Each call inflates a fresh card layout and returns its
     * bth_ad_view, whose taps go to click().
     */
    public View createZenmeDorAdView() {
        if (adOverlay == null) {
            LogUtil.SDKLog(TAG,"adOverlay is null");

            adOverlay = (ZenmedorRelativeLayout) LayoutInflater.from(context).inflate(R.layout.zenmedor_layout, null);
            context.addContentView(adOverlay,
                    new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        else{
            LogUtil.SDKLog(TAG,"adOverlay bringToFront");
            adOverlay.bringToFront();
        }
        View view = LayoutInflater.from(adOverlay.getContext()).inflate(R.layout.zenmedor_ad_layout,
                null);
        View adView = view.findViewById(R.id.bth_ad_view);
        adView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                click();

            }
        });
        LogUtil.SDKLog(TAG,"createZenmeDorAdView");
        return adView;
    }



    /**
     * Without usable ad info, no image load starts and the SDK showing flag is set back to false.
     */
    public void showZenmeDorAd() {

        adInfo = ZenmedorAdUtil.getInterAds();
        if (adInfo != null && adInfo.creativelist != null && adInfo.creativelist.size() != 0) {

            int index = 0;
            // With several creatives, one is drawn through RandomUtil.getRandomInt; with exactly
            // one, that one is used.
            if (adInfo.creativelist.size() > 1) {
                index = RandomUtil.getRandomInt(adInfo.creativelist.size());
                creative = adInfo.creativelist.get(index);
            }
            else{
                creative = adInfo.creativelist.get(0);
            }

            loadAdImage();

        } else {
            LogUtil.SDKLog(TAG,"showZenmeDorAdView adinfo is null");
            SDK.setNativeOrInterstitialIsShowing(false);
        }
    }



    /**
     * Runs on the main thread from imageHandler once the image lookup has finished. The card's view
     * must exist before the handler fills in its image and texts.
     */
    private void showZenmeDorAdView() {

        // Paired with SDK.PostADRunable in HideNativeAd.
        SDK.RemoveADRunable();
        LogUtil.SDKLog(TAG,"showZenmeDorAdView");
        final View nativeView = createZenmeDorAdView();
        nativeAdView = nativeView;
        // The button repeats the card's own click handling.
        Button btn = nativeView.findViewById(R.id.ad_call_to_action);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                click();
            }
        });

        // Drops the previous card, mask and close icon, so repeated shows leave a single card. The
        // mask is added first, so the card added after it is drawn on top.
        adOverlay.removeAllViews();

        // semi-transparent mask that swallows touches behind the ad
        View mask = new View(context);
        mask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        mask.setBackgroundColor(Color.BLACK);
        mask.setAlpha(0.6f);
        adOverlay.addView(mask, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));

        // Card width is the real screen width in portrait and 3/5 of it in landscape, with height
        // 11/16 of width. For example, 1080x1920 gives 1080x742 and 1920x1080 gives 1152x792.
        Point screenSize = new Point();
        context.getWindowManager().getDefaultDisplay().getRealSize(screenSize);
        int width = screenSize.x;
        if (screenSize.y < screenSize.x) {
            width = width * 3 / 5;
        }
        int height = width * 11 / 16 ;
        LogUtil.SDKLog(TAG,"width:" + width);
        LogUtil.SDKLog(TAG,"height:" + height);
        final RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(width, height);

        // Placement rules come from SDK.setPos, not from this class's static setPos.
        SDK.setPos(lp,m_showPos);

        adOverlay.addView(nativeView, lp);

        // The close button is added 1000 ms after the card. If the overlay was hidden in that
        // time, adOverlay is null and the button is skipped.
        imageHandler.postDelayed(new Runnable() {
            @Override
            public void run() {

                ImageView close = new ImageView(context);
                close.setImageResource(R.drawable.ad_close);
                close.setOnClickListener(closeClickListener);
                RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                // Pinned to the card's top-right corner through its id, inset 6 dp from the top
                // and 10 dp from the right.
                closeParams.addRule(RelativeLayout.ALIGN_TOP, nativeView.getId());
                closeParams.addRule(RelativeLayout.ALIGN_RIGHT, nativeView.getId());
                closeParams.setMargins(0, dip2px(6), dip2px(10), 0);
                if (adOverlay != null) {
                    adOverlay.addView(close, closeParams);
                } else {
                    LogUtil.SDKLog(TAG,"Ad is closed");
                }
            }
        }, 1000);
    }

    /**
     * Builds the card first so nativeAdView is set, then puts in the bitmap. A null bitmap leaves
     * the image view empty while the texts are still filled in.
     */
    private Handler imageHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                showZenmeDorAdView();

                bmp = (Bitmap) msg.obj;

                if (nativeAdView != null) {
                    ImageView media_img = nativeAdView.findViewById(R.id.ad_media);
                    media_img.setImageBitmap(bmp);
                    TextView titleView = nativeAdView.findViewById(R.id.ad_title);
                    TextView sourceView = nativeAdView.findViewById(R.id.ad_source);
                    // The source line shows the creative's text, and the title shows its app name.
                    sourceView.setText(creative.text);
                    titleView.setText(creative.appname);
                }

            }
        }
    };

    View.OnClickListener closeClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            LogUtil.SDKLog(TAG,"NativeOnClickListener..");
            HideNativeAd();

        }
    };

    /**
     * Detaches the overlay from its parent and nulls it, which also makes a pending close icon
     * skip being added. A second call skips that block but still clears nativeAdView and the
     * showing flag.
     */
    public void HideNativeAd(){
        if(adOverlay != null) {
            SDK.PostADRunable();
            adOverlay.removeAllViews();
            ViewGroup vg = (ViewGroup)(adOverlay.getParent());
            vg.removeView(adOverlay);
            adOverlay = null;
            LogUtil.SDKLog(TAG,"HideNativeAd removeView adOverlay");

        }

        nativeAdView = null;

        SDK.setNativeOrInterstitialIsShowing(false);
    }

    /**
     * The cache lookup runs off the UI thread, and its result is sent to imageHandler as message 0.
     */
    private void loadAdImage() {
        new Thread(new Runnable() {

            @Override
            public void run() {
                String imageUrl = getImageUrl();
                LogUtil.SDKLog(TAG, "image url = " + imageUrl);

                bmp = ImageMemoryCache.getInstance(context).getBitmapFromCache(imageUrl);

                Message msg = new Message();
                msg.what = 0;
                msg.obj = bmp;
                imageHandler.sendMessage(msg);
            }
        }).start();

    }

    /**
     * Returns the first '|'-separated part ending in .png, .jpg, .PNG or .JPG, or null if none
     * does; for example, "v.mp4|i.jpg" gives "i.jpg". Mixed-case endings such as .Png are not
     * matched.
     */
    private String getImageUrl() {
        String src = creative.src;
        LogUtil.SDKLog(TAG, "src = " + src);
        String imageUrl = null;
        String[] splits = src.split("\\|");
        for (String url : splits) {
            if (url.endsWith(".png") || url.endsWith(".jpg") || url.endsWith(".PNG") || url.endsWith(".JPG")) {
                imageUrl = url;
                break;
            }
        }

        return imageUrl;
    }

    /**
     * Maps pos onto a 3x3 grid: pos / 3 picks the row (top, center, bottom) and pos % 3 the column
     * (left, center, right), so 5 is center-right. Values outside 0-8 add no rule, which leaves
     * RelativeLayout's default top-left placement.
     */
    public static void setPos(RelativeLayout.LayoutParams lp, int pos)
    {
        switch (pos)
        {
            case 0:lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);break;
            case 1:lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);lp.addRule(RelativeLayout.CENTER_HORIZONTAL);break;
            case 2:lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);break;
            case 3:lp.addRule(RelativeLayout.CENTER_VERTICAL);lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);break;
            case 4:lp.addRule(RelativeLayout.CENTER_VERTICAL);lp.addRule(RelativeLayout.CENTER_HORIZONTAL);break;
            case 5:lp.addRule(RelativeLayout.CENTER_VERTICAL);lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);break;
            case 6:lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);break;
            case 7:lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);lp.addRule(RelativeLayout.CENTER_HORIZONTAL);break;
            case 8:lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);break;
        }
    }

    /**
     * Rounds to the nearest pixel; for example, 6 dp at density 2.75 is 16.5 + 0.5, which
     * truncates to 17 px.
     */
    public int dip2px(float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * The creative's openurl is sent as the package name in the market's detail intent, and
     * UMEventHelper then records an ad-click event carrying openurl.
     */
    private void launchAppDetailPage() {
        LogUtil.SDKLog(TAG,"launchAppDetailPage");
        Intent intent = new Intent("com.huawei.appmarket.intent.action.AppDetail");
        intent.setPackage("com.huawei.appmarket");
        intent.putExtra("APP_PACKAGENAME", creative.openurl);
        context.startActivity(intent);

        UMEventHelper.AddEvent(context, creative.openurl, UMEventHelper.ADType.ZenmeDor,
                UMEventHelper.EventType.AD_CLICK, UMEventHelper.ADStyle.Timing, "99", "zenmedor");

    }

    /**
     * An openurl starting with "http", https included, goes to openWebView, and any other
     * non-empty value goes to the market page. An empty openurl opens nothing. The ad is hidden in
     * every case.
     */
    private void click() {
        LogUtil.SDKLog(TAG,creative.openurl);
        if (!TextUtils.isEmpty(creative.openurl)) {
            if (creative.openurl.startsWith("http")) {
                openWebView();
            } else {
                launchAppDetailPage();
            }
        }
        HideNativeAd();
    }

    private void openWebView() {
        LogUtil.SDKLog(TAG,"openWebView....");
        // opentype 0 opens the URL in WebViewActivity under the "url" extra; any other value hands
        // it to the system's ACTION_VIEW handler.
        if (creative.opentype == 0) {
            Intent intent = new Intent(context, WebViewActivity.class);
            intent.putExtra("url", creative.openurl);
            context.startActivity(intent);
        } else {
            Uri uri = Uri.parse(creative.openurl);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            context.startActivity(intent);
        }

        // This click event carries the creative's title, where the market path uses openurl.
        UMEventHelper.AddEvent(context, creative.title, UMEventHelper.ADType.ZenmeDor,
                UMEventHelper.EventType.AD_CLICK, UMEventHelper.ADStyle.Timing, "99", "zenmedor");
    }

}
