/*
 * Shows a full-screen interstitial card that promotes one fixed app. onCreate wires the card, the
 * call-to-action button and the close icon, then loadAd puts a loading overlay on screen and
 * loadAdImage starts a worker thread. That thread reads the ad info held in adInfo and fetches the
 * second '|'-separated part of the first creative's src through HttpUtils.getURLimage, at a size
 * taken from the screen. It then sends the bitmap to imageHandler on the main looper. The handler
 * hides the loading overlay and either shows the image or finishes the activity when there is
 * none. The shown bitmap is kept in bmp so onDestroy can recycle it.
 */
package com.zenmedor.iaasdk.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.zenmedor.iaasdk.R;
import com.zenmedor.iaasdk.ad.ZenmedorAdUtil;
import com.zenmedor.iaasdk.bean.ZenmeDorAdInfo;
import com.zenmedor.iaasdk.utils.HttpUtils;
import com.zenmedor.iaasdk.utils.LogUtil;

public class BthInterActivity extends Activity {
    private static final String TAG = "BthInterActivity";

    private Bitmap bmp;
    private ZenmeDorAdInfo adInfo;

    TextView sourceView;
    TextView titleView;
    private ImageView adMedia;
    private VideoView videoView;

    /**
     * Fallback loading state for isLoading() when no loading view can be found; showLoading sets
     * it and hideLoading clears it.
     */
    private boolean isLoading = false;

    Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zenmedor_inter_layout);

        View adView = findViewById(R.id.bth_inter_ad_view);
        ImageView closeBtn = findViewById(R.id.ad_close);

        adMedia = findViewById(R.id.ad_media);

        titleView = findViewById(R.id.ad_title);
        sourceView = findViewById(R.id.ad_source);

        videoView = findViewById(R.id.ad_video_view);

        Button callToActionBtn = findViewById(R.id.ad_call_to_action);
        callToActionBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                launchAppDetailPage();

            }
        });

        // Tapping anywhere on the card does the same as the call-to-action button.
        adView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                launchAppDetailPage();
            }
        });

        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finish();

            }
        });

        // Runs last, so the text views and image view it writes to have already been found.
        loadAd();

    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Switches the card to video mode and plays the first '|'-separated part of the first
     * creative's src, so src must hold the video URL before its first '|'. Playback starts at
     * once, with a media controller anchored to the video view.
     */
    private void loadVideo() {
        adMedia.setVisibility(View.GONE);
        videoView.setVisibility(View.VISIBLE);

        String src = adInfo.creativelist.get(0).src;
        LogUtil.SDKLog(TAG, "src = " + src);
        String[] splits = src.split("\\|");
        String videoUrl = splits[0];
        LogUtil.SDKLog(TAG, "video url = " + videoUrl);
        Uri uri = Uri.parse(videoUrl);
        videoView.setVideoURI(uri);

        MediaController mediaController = new MediaController(this);
        mediaController.setAnchorView(videoView);
        videoView.setMediaController(mediaController);
        videoView.start();
    }


    /**
     * Sets the texts, covers the screen with the loading view and starts the image load; the
     * loading view is hidden only when imageHandler receives the result.
     */
    private void loadAd() {
        adInfo  = ZenmedorAdUtil.getInterAds();
        sourceView.setText("Free Word Games");
        titleView.setText("Train your brain and learn new words!");

        showLoading();
        loadAdImage();
    }

    private void loadAdImage() {
        adInfo  = ZenmedorAdUtil.getInterAds();
        sourceView.setText("Free Word Games");
        titleView.setText("Train your brain and learn new words!");

        // Image mode: the video view is hidden so only the picture shows.
        adMedia.setVisibility(View.VISIBLE);
        videoView.setVisibility(View.GONE);

        // The card takes the full real screen width in portrait and 3/5 of it in landscape, at a
        // 16:10 ratio. For example, 1080x1920 gives 1080x675 and 1920x1080 gives 1152x720. The
        // image is requested 100 px shorter than the card, so 575 or 620.
        Point screenSize = new Point();
        getWindowManager().getDefaultDisplay().getRealSize(screenSize);
        int width = screenSize.x;
        if (screenSize.y < screenSize.x) {
            width = width * 3 / 5;
        }
        int height = width * 10 / 16 ;
        // Copied to a final local so the Runnable can capture it; height is never reassigned, so
        // it is captured directly.
        final int finalwidth = width;

        new Thread(new Runnable() {

            @Override
            public void run() {

                // Read once into a local so the null checks and the later use see the same
                // reference.
                ZenmeDorAdInfo adInfo1 = adInfo;
                // No house ad, or one without creatives: no image, so the activity closes itself.
                if (adInfo1 == null || adInfo1.creativelist == null) {
                    imageHandler.sendEmptyMessage(0);
                    return;
                }
                // Only the first creative is used, and its src must hold at least two
                // '|'-separated parts with the image URL second; for "v.mp4|i.jpg" it loads i.jpg.
                String src = adInfo1.creativelist.get(0).src;
                LogUtil.SDKLog(TAG, "src = " + src);
                String [] splits = src.split("\\|");
                String imageUrl = splits[1];

                LogUtil.SDKLog(TAG, "image url = " + imageUrl);
                Bitmap bitmap = HttpUtils.getURLimage(imageUrl, finalwidth, height-100);

                // Message 0 is sent whether or not a bitmap came back; the handler treats null as
                // failure.
                Message msg = new Message();
                msg.what = 0;
                msg.obj = bitmap;
                imageHandler.sendMessage(msg);
            }
        }).start();

    }

    /**
     * Bound to the main looper so the worker thread's result touches views only on the UI thread.
     */
    private Handler imageHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // The loading view is hidden for every message, before the outcome is checked.
            hideLoading();
            if (msg.what == 0) {

                Bitmap bitmap = (Bitmap) msg.obj;
                if (bitmap == null) {
                    // No image: the activity closes instead of showing an empty card.
                    finish();
                } else {
                    // Kept so onDestroy can recycle it.
                    bmp = bitmap;
                    adMedia.setImageBitmap(bmp);

                }

            }
        }
    };



    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Recycled only once the activity is destroyed and the image view no longer draws it; the
        // checks and the reset to null make a repeat call do nothing.
        if (bmp != null && !bmp.isRecycled()) {
            bmp.recycle();
            bmp = null;
        }
    }

    /**
     * Sends an explicit intent to the app market package with its detail-page action, naming one
     * fixed app package in the APP_PACKAGENAME extra.
     */
    private void launchAppDetailPage() {

        Intent intent = new Intent("com.huawei.appmarket.intent.action.AppDetail");
        intent.setPackage("com.huawei.appmarket");
        intent.putExtra("APP_PACKAGENAME", "com.zenmedor.wordgame.huawei");
        startActivity(intent);

    }


    /**
     * Each call adds a new full-screen loading layout on top of the content, then makes its
     * bth_loadingView visible and sets the fallback flag.
     */
    private void showLoading() {
        LogUtil.SDKLog(TAG,"showLoading");
        LayoutInflater inflater = (LayoutInflater)this.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.zenmedor_loading_layout, null);
        addContentView(view, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        view = findViewById(R.id.bth_loadingView);
        if(view != null){
            LogUtil.SDKLog(TAG,"showLoading is not null");
            view.setVisibility(View.VISIBLE);
        }

        isLoading = true;
    }


    /**
     * Hides the first bth_loadingView found; the flag is cleared even when no such view exists.
     */
    private void hideLoading() {
        LogUtil.SDKLog(TAG,"hideLoading");
        View view = findViewById(R.id.bth_loadingView);
        if(view != null){
            Log.i(TAG,"loading not null");
            view.setVisibility(View.GONE);
        }

        isLoading = false;
    }

    /**
     * The view's real on-screen state wins over the flag, which is read only when no loading view
     * exists.
     */
    private boolean isLoading() {
        View view = findViewById(R.id.bth_loadingView);
        if(view != null) {
            LogUtil.SDKLog(TAG, "isLoading isShown " + view.isShown());
            return view.isShown();
        }

        LogUtil.SDKLog(TAG, "isLoading " + isLoading);
        return isLoading;
    }
}
