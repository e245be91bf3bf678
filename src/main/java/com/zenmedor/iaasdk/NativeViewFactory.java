/*
 * Builds ready-to-show native ad views around the ads library's NativeAd. Each create method
 * inflates a layout chosen from its arguments, finds the NativeView inside it, registers the
 * title, media, source and call-to-action children with it, copies the ad's text and media into
 * them and returns the NativeView. Every builder calls setAutoDownloadApp before setNativeAd. Only
 * after that, when isDownload is set, does it look up app_download_btn, style it with
 * MyAppDownloadStyle and try to register it: success shows the download button and hides the
 * call-to-action, failure does the reverse. Builders that take a CustomDownloadAdListener also
 * pass it to attachDownloadListener in download mode, and the app-download and banner builders
 * fill the app detail fields through setSixElements. No state is shared between calls apart from
 * the two constants.
 */
package com.zenmedor.iaasdk;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenmedor.iaasdk.utils.LogUtil;
import com.zenmedor.iaasdk.utils.SdkUtils;
import com.huawei.hms.ads.AppDownloadButton;
import com.huawei.hms.ads.AppDownloadButtonStyle;
import com.huawei.hms.ads.AppDownloadStatus;
import com.huawei.hms.ads.VideoOperator;
import com.huawei.hms.ads.nativead.NativeAd;
import com.huawei.hms.ads.nativead.NativeView;

/**
 * Holds only static builders and helpers and caches nothing, so each call inflates a fresh view
 * tree and binds the given NativeAd to it.
 */
public class NativeViewFactory {

    /**
     * Used only by the video lifecycle log lines; every other log call in this class passes its
     * own literal tag string.
     */
    private static final String TAG = "NativeViewFactory";
    /**
     * Height threshold for the height-driven builders. A positive height below 200 selects a small
     * layout and 200 or more selects the larger one. Zero or less also selects the larger layout,
     * except in createAppDownloadButtonAdView, which has a separate land layout for that case. For
     * example, height 150 picks a small template and height 200 a larger one.
     */
    private static final int SMALL_SIZE = 200;

    /**
     * Status listener for an AppDownloadButton that reports to a CustomDownloadAdListener at most
     * once. The first status change of any kind calls OnResult, and later changes are only logged.
     * attachDownloadListener creates a new instance on each call, so the one-shot flag belongs to
     * a single built view.
     */
    public static class downloadButtonListener implements AppDownloadButton.OnDownloadStatusChangedListener {

        /**
         * May be null; onStatusChanged then only logs and never sets the flag.
         */
        private CustomNativeAD.CustomDownloadAdListener listener;
        /**
         * Becomes true after the first OnResult, so a second or third status change on the same
         * button does not notify the caller again.
         */
        private boolean hasStatusChanged = false;
        public downloadButtonListener(CustomNativeAD.CustomDownloadAdListener listener) {
            this.listener = listener;
        }
        @Override
        public void onStatusChanged(AppDownloadStatus appDownloadStatus) {
            LogUtil.SDKLog("ZenmedorSDK-NativeFactory","OnDownloadStatusChangedListener appDownloadStatus:"+appDownloadStatus.toString());
            // The flag is checked and set only when a listener exists. With a null listener it
            // stays false and every change is just logged.
            if (!hasStatusChanged && null != listener) {
                listener.OnResult();
                // Set after the callback returns, so if OnResult throws, the flag stays false and
                // the next status change calls it again.
                hasStatusChanged = true;
            }
        }

        /**
         * A user cancel is only logged; it neither notifies the listener nor resets the one-shot
         * flag.
         */
        @Override
        public void onUserCancel(String appName, String detail) {
            LogUtil.SDKLog("ZenmedorSDK-NativeFactory","onUserCancel");
        }
    }

    /**
     * Attaches the one-shot listener only when refreshAppStatus reports DOWNLOAD at this moment.
     * Any other status leaves the button without a status listener, so the caller's OnResult is
     * never called for that view. Callers invoke this before styling and registering the button.
     */
    private static void attachDownloadListener(AppDownloadButton button, CustomNativeAD.CustomDownloadAdListener listener) {
        // refreshAppStatus runs here before the button is registered with the NativeView; the
        // builders call it again only after a successful register.
        if (button.refreshAppStatus() == AppDownloadStatus.DOWNLOAD) {
            button.setOnDownloadStatusChangedListener(new downloadButtonListener(listener));
        }
    }

    /**
     * Medium builder. useTemplate2 selects template2 whatever the height; otherwise height picks
     * the larger or small medium template against SMALL_SIZE. Binding covers the title, media, ad
     * source and call-to-action, plus a logging video listener when the ad has video. The optional
     * download button then gets the one-shot status listener.
     */
    public static View createMediumAdView(boolean useTemplate2, NativeAd nad, ViewGroup parent,
                                          boolean isDownload, CustomNativeAD.CustomDownloadAdListener downloadAdListener, int size, int height) {
        LogUtil.SDKLog("ZenmedorSDK-NativeFactory","createMediumAdView autoDownload:"+useTemplate2);
        // Layouts are inflated with the parent's context but a null root. The parent supplies
        // theme and resources only, so the returned view is not attached and the root's layout
        // params from the XML are not applied.
        LayoutInflater mLayoutInflater = LayoutInflater.from(parent.getContext());
        View adView;
        if (useTemplate2) {
            adView = mLayoutInflater.inflate(R.layout.native_common_medium_template2, null);
        }else{
            // Heights of 0 or less and of 200 or more both use the larger template; 1 to 199 uses
            // the small one. For example, height 120 gives native_common_medium_template_small.
            if(height <= 0){
                adView = mLayoutInflater.inflate(R.layout.native_common_medium_template_larger, null);
            }else if(height >= SMALL_SIZE){
                adView = mLayoutInflater.inflate(R.layout.native_common_medium_template_larger, null);
            }else{
                adView = mLayoutInflater.inflate(R.layout.native_common_medium_template_small, null);
            }
        }
        // Every medium template must contain native_medium_view plus ad_title, ad_media, ad_source
        // and ad_call_to_action. The child lookups search adView, not nadView, so they find the
        // first match anywhere in the inflated tree.
        NativeView nadView = adView.findViewById(R.id.native_medium_view);
        // The registered views are read back through the NativeView getters below, so the TextView
        // and Button casts require the layout to use those widget types at these ids.
        nadView.setTitleView(adView.findViewById(R.id.ad_title));
        nadView.setMediaView(adView.findViewById(R.id.ad_media));
        nadView.setAdSourceView(adView.findViewById(R.id.ad_source));
        nadView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        ((TextView) nadView.getTitleView()).setText(nad.getTitle());
        nadView.getMediaView().setMediaContent(nad.getMediaContent());
        // The source text is set only when present. The visibility below uses INVISIBLE rather
        // than GONE, so a missing source keeps its space and the layout does not shift.
        if (null != nad.getAdSource()) {
            ((TextView) nadView.getAdSourceView()).setText(nad.getAdSource());
        }
        nadView.getAdSourceView().setVisibility(
                null != nad.getAdSource() ? View.VISIBLE : View.INVISIBLE);

        // The call-to-action gets the same 2dp value on all four sides, passed through
        // SdkUtils.dpToPx with the parent's context.
        int padding = SdkUtils.dpToPx(parent.getContext(),2);
        nadView.getCallToActionView().setPadding(padding,padding,padding,padding);
        // With no call-to-action text, setText is skipped and the button becomes INVISIBLE. In
        // download mode the register result below can still override this visibility.
        if (null != nad.getCallToAction()) {
            ((Button) nadView.getCallToActionView()).setText(nad.getCallToAction());
        }
        nadView.getCallToActionView().setVisibility(
                null != nad.getCallToAction() ? View.VISIBLE : View.INVISIBLE);

        // The lifecycle listener only logs start, play and end. It is installed only when hasVideo
        // is true, so media without video gets none.
        VideoOperator videoOperator = nad.getVideoOperator();
        if (videoOperator.hasVideo()) {
            videoOperator.setVideoLifecycleListener(new VideoOperator.VideoLifecycleListener() {
                @Override
                public void onVideoStart() {
                    LogUtil.SDKLog(TAG,"NativeAd video play start.");
                }

                @Override
                public void onVideoPlay() {
                    LogUtil.SDKLog(TAG,"NativeAd video playing.");
                }

                @Override
                public void onVideoEnd() {
                    LogUtil.SDKLog(TAG,"NativeAd video play end.");
                }
            });
        }
        // The download mode is set on the ad before setNativeAd binds it to the view. Here and in
        // every other builder, register is called only after setNativeAd.
        nad.setAutoDownloadApp(isDownload);
        nadView.setNativeAd(nad);

        //download button view
        if (isDownload) {
            LogUtil.SDKLog("ZenmedorSDK-NativeFactory","isDownload:"+isDownload);
            // A download build requires app_download_btn inside this NativeView. If it is absent
            // the lookup is null and attachDownloadListener throws on refreshAppStatus.
            AppDownloadButton downloadButton = nadView.findViewById(R.id.app_download_btn);
            //listener download
            attachDownloadListener(downloadButton, downloadAdListener);
            // The custom style is applied before register, so the button already has its white
            // normal text and black processing text when it is made visible.
            downloadButton.setAppDownloadButtonStyle(new MyAppDownloadStyle(parent.getContext()));
            // If register returns true, the download button is shown and the call-to-action is
            // hidden with GONE. If it returns false, the button is hidden and the call-to-action
            // is made VISIBLE, even when it had no text and was INVISIBLE above.
            if (nadView.register(downloadButton)) {
                downloadButton.setVisibility(View.VISIBLE);
                // Refreshes the status now that the button is registered; the call in
                // attachDownloadListener happened before registration.
                downloadButton.refreshAppStatus();
                nadView.getCallToActionView().setVisibility(View.GONE);
            } else {
                downloadButton.setVisibility(View.GONE);
                nadView.getCallToActionView().setVisibility(View.VISIBLE);
            }
        }
        return nadView;
    }

    /**
     * Small-image builder. Size 33 selects the bth layout, which has its own NativeView id; any
     * other size goes through the same height rule as the medium builder. There is no video
     * listener here, and padding is applied after the call-to-action visibility is set.
     */
    public static View createSmallImageAdView(NativeAd nad, ViewGroup parent, boolean isDownload , CustomNativeAD.CustomDownloadAdListener downloadAdListener,int size , int height) {
        LogUtil.SDKLog("ZenmedorSDK-NativeFactory","createSmallImageAdView");
        LayoutInflater mLayoutInflater = LayoutInflater.from(parent.getContext());
        View adView ;
        NativeView nadView ;
        // size 33 uses the bth layout
        if(size == 33) {
            // The bth branch ignores height entirely. For example, size 33 with height 50 still
            // inflates native_small_image_template_bth.
            adView = mLayoutInflater.inflate(R.layout.native_small_image_template_bth, null);
            nadView = adView.findViewById(R.id.native_small_view_bth);
        }else{
            // Heights of 0 or less and of 200 or more inflate the larger template; 1 to 199
            // inflates the small one.
            if(height <= 0){
                adView = mLayoutInflater.inflate(R.layout.native_small_image_template_larger, null);
            }else if(height >= SMALL_SIZE){
                adView = mLayoutInflater.inflate(R.layout.native_small_image_template_larger, null);
            }else{
                adView = mLayoutInflater.inflate(R.layout.native_small_image_template_small, null);
            }
            // Both the larger and the small layout must use native_small_view as the NativeView
            // id, because this lookup does not depend on which of them was inflated.
            nadView = adView.findViewById(R.id.native_small_view);
        }

        // The child ids are shared by all three small layouts, including bth, so this binding runs
        // unchanged after either branch.
        nadView.setTitleView(adView.findViewById(R.id.ad_title));
        nadView.setMediaView(adView.findViewById(R.id.ad_media));
        nadView.setAdSourceView(adView.findViewById(R.id.ad_source));
        nadView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        ((TextView) nadView.getTitleView()).setText(nad.getTitle());
        nadView.getMediaView().setMediaContent(nad.getMediaContent());
        if (null != nad.getAdSource()) {
            ((TextView) nadView.getAdSourceView()).setText(nad.getAdSource());
        }
        nadView.getAdSourceView().setVisibility(null != nad.getAdSource() ? View.VISIBLE : View.INVISIBLE);
        if (null != nad.getCallToAction()) {
            ((Button) nadView.getCallToActionView()).setText(nad.getCallToAction());
        }
        nadView.getCallToActionView().setVisibility(
                null != nad.getCallToAction() ? View.VISIBLE : View.INVISIBLE);
        int padding = SdkUtils.dpToPx(parent.getContext(),2);
        nadView.getCallToActionView().setPadding(padding,padding,padding,padding);
        nad.setAutoDownloadApp(isDownload);
        nadView.setNativeAd(nad);

        if (isDownload) {
            LogUtil.SDKLog("ZenmedorSDK-NativeFactory","isDownload:"+isDownload);
            // When isDownload is true, the bth, larger and small layouts all need app_download_btn
            // inside their NativeView.
            AppDownloadButton downloadButton = nadView.findViewById(R.id.app_download_btn);

            attachDownloadListener(downloadButton, downloadAdListener);

            downloadButton.setAppDownloadButtonStyle(new MyAppDownloadStyle(parent.getContext()));
            if (nadView.register(downloadButton)) {
                downloadButton.setVisibility(View.VISIBLE);
                downloadButton.refreshAppStatus();
                nadView.getCallToActionView().setVisibility(View.GONE);
            } else {
                downloadButton.setVisibility(View.GONE);
                nadView.getCallToActionView().setVisibility(View.VISIBLE);
            }
        }
        return nadView;
    }

    /**
     * Three-image builder. Size 33 picks the bth layout and any other value the default one;
     * height plays no part. It binds the title, source and call-to-action but no media view, and
     * fills three plain ImageViews from the ad's image list instead.
     */
    public static View createThreeImagesAdView(NativeAd nad, ViewGroup parent , boolean isDownload , CustomNativeAD.CustomDownloadAdListener downloadAdListener,int size ) {
        LogUtil.SDKLog("ZenmedorSDK-NativeFactory","createThreeImagesAdView");
        LayoutInflater mLayoutInflater = LayoutInflater.from(parent.getContext());
        View adView ;
        NativeView nadView ;
        // size 33 uses the bth layout
        if(size == 33) {
            adView = mLayoutInflater.inflate(R.layout.native_three_images_template_bth, null);
            nadView = adView.findViewById(R.id.native_three_images_bth);
        }else{
            adView = mLayoutInflater.inflate(R.layout.native_three_images_template, null);
            nadView = adView.findViewById(R.id.native_three_images);
        }

        nadView.setTitleView(adView.findViewById(R.id.ad_title));

        nadView.setAdSourceView(adView.findViewById(R.id.ad_source));
        nadView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));

        // These ImageViews are not handed to any NativeView setter; they only display drawables.
        ImageView imageView1 = adView.findViewById(R.id.image_view_1);
        ImageView imageView2 = adView.findViewById(R.id.image_view_2);
        ImageView imageView3 = adView.findViewById(R.id.image_view_3);
        ((TextView) nadView.getTitleView()).setText(nad.getTitle());
        if (null != nad.getAdSource()) {
            ((TextView) nadView.getAdSourceView()).setText(nad.getAdSource());
        }
        nadView.getAdSourceView().setVisibility(
                null != nad.getAdSource() ? View.VISIBLE : View.INVISIBLE);

        if (null != nad.getCallToAction()) {
            ((Button) nadView.getCallToActionView()).setText(nad.getCallToAction());
        }
        nadView.getCallToActionView().setVisibility(
                null != nad.getCallToAction() ? View.VISIBLE : View.INVISIBLE);

        // Images are set only when the list is non-null and has at least three entries, and only
        // the first three are used. With a null list or only two images, all three views keep what
        // the layout defines.
        if (null != nad.getImages() && nad.getImages().size() >= 3) {
            imageView1.setImageDrawable(nad.getImages().get(0).getDrawable());
            imageView2.setImageDrawable(nad.getImages().get(1).getDrawable());
            imageView3.setImageDrawable(nad.getImages().get(2).getDrawable());
        }
        nad.setAutoDownloadApp(isDownload);
        nadView.setNativeAd(nad);

        if (isDownload) {
            LogUtil.SDKLog("ZenmedorSDK-NativeFactory","isDownload:"+isDownload);
            AppDownloadButton downloadButton = nadView.findViewById(R.id.app_download_btn);

            attachDownloadListener(downloadButton, downloadAdListener);

            downloadButton.setAppDownloadButtonStyle(new MyAppDownloadStyle(parent.getContext()));
            if (nadView.register(downloadButton)) {
                downloadButton.setVisibility(View.VISIBLE);
                downloadButton.refreshAppStatus();
                nadView.getCallToActionView().setVisibility(View.GONE);
            } else {
                downloadButton.setVisibility(View.GONE);
                nadView.getCallToActionView().setVisibility(View.VISIBLE);
            }
        }
        return nadView;
    }

    /**
     * Medium overload without a listener, size or height; it always inflates
     * native_common_medium_template. In download mode it still registers the download button but
     * attaches no status listener, so no OnResult callback is made for views built here.
     */
    public static View createMediumAdView(NativeAd nad, ViewGroup parent, boolean isDownload) {
        LogUtil.SDKLog("ZenmedorSDK-NativeFactory","createMediumAdView");
        // Inflated with a null root like the other builders; this overload never uses the height
        // rule or template2.
        View adView = LayoutInflater.from(parent.getContext()).inflate(R.layout.native_common_medium_template, null);
        NativeView nadView = adView.findViewById(R.id.native_medium_view);
        nadView.setTitleView(adView.findViewById(R.id.ad_title));
        nadView.setMediaView(adView.findViewById(R.id.ad_media));
        nadView.setAdSourceView(adView.findViewById(R.id.ad_source));
        nadView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        ((TextView) nadView.getTitleView()).setText(nad.getTitle());
        nadView.getMediaView().setMediaContent(nad.getMediaContent());
        if (null != nad.getAdSource()) {
            ((TextView) nadView.getAdSourceView()).setText(nad.getAdSource());
        }
        nadView.getAdSourceView().setVisibility(
                null != nad.getAdSource() ? View.VISIBLE : View.INVISIBLE);

        if (null != nad.getCallToAction()) {
            ((Button) nadView.getCallToActionView()).setText(nad.getCallToAction());
        }
        nadView.getCallToActionView().setVisibility(
                null != nad.getCallToAction() ? View.VISIBLE : View.INVISIBLE);

        VideoOperator videoOperator = nad.getVideoOperator();
        if (videoOperator.hasVideo()) {
            videoOperator.setVideoLifecycleListener(new VideoOperator.VideoLifecycleListener() {
                @Override
                public void onVideoStart() {
                    LogUtil.SDKLog(TAG,"NativeAd video play start.");
                }

                @Override
                public void onVideoPlay() {
                    LogUtil.SDKLog(TAG,"NativeAd video playing.");
                }

                @Override
                public void onVideoEnd() {
                    LogUtil.SDKLog(TAG,"NativeAd video play end.");
                }
            });
        }
        nad.setAutoDownloadApp(isDownload);
        nadView.setNativeAd(nad);

        // There is no attachDownloadListener call in this branch, so the button's status changes
        // reach no caller.
        if (isDownload) {
            LogUtil.SDKLog("ZenmedorSDK-NativeFactory","isDownload");
            AppDownloadButton downloadButton = nadView.findViewById(R.id.app_download_btn);
            downloadButton.setAppDownloadButtonStyle(new MyAppDownloadStyle(parent.getContext()));
            if (nadView.register(downloadButton)) {
                downloadButton.setVisibility(View.VISIBLE);
                downloadButton.refreshAppStatus();
                nadView.getCallToActionView().setVisibility(View.GONE);
                LogUtil.SDKLog("ZenmedorSDK-NativeFactory","isDownload VISIBLE");
            } else {
                downloadButton.setVisibility(View.GONE);
                nadView.getCallToActionView().setVisibility(View.VISIBLE);
                LogUtil.SDKLog("ZenmedorSDK-NativeFactory","isDownload GONE");
            }
        }
        return nadView;
    }

    /**
     * Small-image overload without a listener. It uses the single native_small_image_template
     * layout, adds no padding to the call-to-action and puts no status listener on the download
     * button.
     */
    public static View createSmallImageAdView(NativeAd nad, ViewGroup parent, boolean isDownload) {
        View adView = LayoutInflater.from(parent.getContext()).inflate(R.layout.native_small_image_template, null);
        NativeView nadView = adView.findViewById(R.id.native_small_view);
        nadView.setTitleView(adView.findViewById(R.id.ad_title));
        nadView.setMediaView(adView.findViewById(R.id.ad_media));
        nadView.setAdSourceView(adView.findViewById(R.id.ad_source));
        nadView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        ((TextView) nadView.getTitleView()).setText(nad.getTitle());
        nadView.getMediaView().setMediaContent(nad.getMediaContent());
        if (null != nad.getAdSource()) {
            ((TextView) nadView.getAdSourceView()).setText(nad.getAdSource());
        }
        nadView.getAdSourceView().setVisibility(
                null != nad.getAdSource() ? View.VISIBLE : View.INVISIBLE);
        if (null != nad.getCallToAction()) {
            ((Button) nadView.getCallToActionView()).setText(nad.getCallToAction());
        }
        nadView.getCallToActionView().setVisibility(
                null != nad.getCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nad.setAutoDownloadApp(isDownload);
        nadView.setNativeAd(nad);

        // The register rule matches the other builders: success shows the download button, failure
        // shows the call-to-action.
        if (isDownload) {
            AppDownloadButton downloadButton = nadView.findViewById(R.id.app_download_btn);
            downloadButton.setAppDownloadButtonStyle(new MyAppDownloadStyle(parent.getContext()));
            if (nadView.register(downloadButton)) {
                downloadButton.setVisibility(View.VISIBLE);
                downloadButton.refreshAppStatus();
                nadView.getCallToActionView().setVisibility(View.GONE);
            } else {
                downloadButton.setVisibility(View.GONE);
                nadView.getCallToActionView().setVisibility(View.VISIBLE);
            }
        }
        return nadView;
    }

    /**
     * Three-image overload without a listener. It uses the fixed native_three_images_template and
     * the same at-least-three-images rule, registering the download button without a status
     * listener.
     */
    public static View createThreeImagesAdView(NativeAd nad, ViewGroup parent, boolean isDownload) {
        View adView = LayoutInflater.from(parent.getContext()).inflate(R.layout.native_three_images_template, null);
        NativeView nadView = adView.findViewById(R.id.native_three_images);
        nadView.setTitleView(adView.findViewById(R.id.ad_title));
        nadView.setAdSourceView(adView.findViewById(R.id.ad_source));
        nadView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));

        ImageView imageView1 = adView.findViewById(R.id.image_view_1);
        ImageView imageView2 = adView.findViewById(R.id.image_view_2);
        ImageView imageView3 = adView.findViewById(R.id.image_view_3);
        ((TextView) nadView.getTitleView()).setText(nad.getTitle());
        if (null != nad.getAdSource()) {
            ((TextView) nadView.getAdSourceView()).setText(nad.getAdSource());
        }
        nadView.getAdSourceView().setVisibility(
                null != nad.getAdSource() ? View.VISIBLE : View.INVISIBLE);

        if (null != nad.getCallToAction()) {
            ((Button) nadView.getCallToActionView()).setText(nad.getCallToAction());
        }
        nadView.getCallToActionView().setVisibility(
                null != nad.getCallToAction() ? View.VISIBLE : View.INVISIBLE);

        // As in the listener overload, a null list or fewer than three images leaves the
        // ImageViews untouched.
        if (null != nad.getImages() && nad.getImages().size() >= 3) {
            imageView1.setImageDrawable(nad.getImages().get(0).getDrawable());
            imageView2.setImageDrawable(nad.getImages().get(1).getDrawable());
            imageView3.setImageDrawable(nad.getImages().get(2).getDrawable());
        }
        nad.setAutoDownloadApp(isDownload);
        nadView.setNativeAd(nad);

        if (isDownload) {
            AppDownloadButton downloadButton = nadView.findViewById(R.id.app_download_btn);
            downloadButton.setAppDownloadButtonStyle(new MyAppDownloadStyle(parent.getContext()));
            if (nadView.register(downloadButton)) {
                downloadButton.setVisibility(View.VISIBLE);
                downloadButton.refreshAppStatus();
                nadView.getCallToActionView().setVisibility(View.GONE);
            } else {
                downloadButton.setVisibility(View.GONE);
                nadView.getCallToActionView().setVisibility(View.VISIBLE);
            }
        }
        return nadView;
    }

    // common_download
    public static View createAppDownloadButtonAdView(boolean useTemplate2, NativeAd nad, ViewGroup parent,
                                                     boolean isDownload, CustomNativeAD.CustomDownloadAdListener downloadAdListener, int size, int height) {
        // App-download builder; height alone picks the layout. It binds the title, media, source
        // and call-to-action text. In download mode it fills the app detail views through
        // setSixElements before setNativeAd, then attaches the one-shot listener and registers the
        // download button.
        LogUtil.SDKLog("ZenmedorSDK-NativeFactory","createAppDownloadButtonAdView autoDownload: adType ="+size+",height="+height);
        LayoutInflater mLayoutInflater = LayoutInflater.from(parent.getContext());
        View adView;
        // Here a height of 0 or less picks a separate land layout, 200 or more picks larger and 1
        // to 199 picks small. For example, height -1 gives
        // native_ad_with_app_download_btn_template_land.
        if (height <= 0) {
            adView = mLayoutInflater.inflate(R.layout.native_ad_with_app_download_btn_template_land, null);
        } else if(height >= SMALL_SIZE){
            adView = mLayoutInflater.inflate(R.layout.native_ad_with_app_download_btn_template_larger, null);
        }else{
            adView = mLayoutInflater.inflate(R.layout.native_ad_with_app_download_btn_template_small, null);
        }

        // All three layouts must share native_app_download_button_view and, for download ads, the
        // developer, version, privacy, permission and detail ids that setSixElements reads.
        NativeView nadView = adView.findViewById(R.id.native_app_download_button_view);
        nadView.setTitleView(adView.findViewById(R.id.ad_title));
        nadView.setMediaView(adView.findViewById(R.id.ad_media));
        nadView.setAdSourceView(adView.findViewById(R.id.ad_source));
        nadView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        ((TextView) nadView.getTitleView()).setText(nad.getTitle());
        nadView.getMediaView().setMediaContent(nad.getMediaContent());
        if (null != nad.getAdSource()) {
            ((TextView) nadView.getAdSourceView()).setText(nad.getAdSource());
        }
        nadView.getAdSourceView().setVisibility(
                null != nad.getAdSource() ? View.VISIBLE : View.INVISIBLE);

        if (null != nad.getCallToAction()) {
            ((Button) nadView.getCallToActionView()).setText(nad.getCallToAction());
        }

        //six elements
        if (isDownload) {
            LogUtil.SDKLog("ZenmedorSDK-NativeFactory","getDeveloperName:"+nad.getAppInfo().getDeveloperName());
            // The app details are filled from adView, so their ids are found anywhere in the
            // inflated tree.
            setSixElements(parent.getContext(), adView, nad);
        }else{
            // Outside download mode only the interaction type is logged; the app detail views keep
            // the visibility the layout gives them.
            LogUtil.SDKLog("ZenmedorSDK-NativeFactory","getInteractionType:"+nad.getInteractionType());
        }

        nad.setAutoDownloadApp(isDownload);
        nadView.setNativeAd(nad);

        // The listener is attached before the style and register, so its DOWNLOAD check sees the
        // button before registration.
        if (isDownload) {
            LogUtil.SDKLog("ZenmedorSDK-NativeFactory","isDownload:"+isDownload);
            AppDownloadButton downloadButton = nadView.findViewById(R.id.app_download_btn);

            //listener download
            attachDownloadListener(downloadButton, downloadAdListener);

            downloadButton.setAppDownloadButtonStyle(new MyAppDownloadStyle(parent.getContext()));
            if (nadView.register(downloadButton)) {
                downloadButton.setVisibility(View.VISIBLE);
                downloadButton.refreshAppStatus();
                nadView.getCallToActionView().setVisibility(View.GONE);
            } else {
                downloadButton.setVisibility(View.GONE);
                nadView.getCallToActionView().setVisibility(View.VISIBLE);
            }
        }
        return nadView;
    }

    /**
     * Fills the app detail views of a download ad. It sets the developer name and version text,
     * then wires three clickable labels that open the permission page, privacy policy and app
     * detail page. Each view is made VISIBLE here, so layouts can keep them hidden for
     * non-download ads. The layout must contain all five ids, and nativeAd.getAppInfo() must
     * return a value because it is dereferenced directly.
     */
    private static void setSixElements(Context context,View adView,NativeAd nativeAd){
        TextView developerTv = adView.findViewById(R.id.ad_app_developer);
        TextView versionTv = adView.findViewById(R.id.ad_app_version);
        developerTv.setText(nativeAd.getAppInfo().getDeveloperName());
        developerTv.setVisibility(View.VISIBLE);
        // The version text is the app_version string resource, a colon, then the version name. For
        // example, a resource text of Version and a version name of 2.1 gives Version:2.1.
        versionTv.setText(context.getResources().getString(R.string.app_version) + ":"
                + nativeAd.getAppInfo().getVersionName());
        versionTv.setVisibility(View.VISIBLE);

        TextView privacy = adView.findViewById(R.id.ad_privacy);
        TextView permission = adView.findViewById(R.id.ad_permission);
        TextView detail = adView.findViewById(R.id.ad_detail);

        permission.setVisibility(View.VISIBLE);
        // The click handlers capture context and nativeAd, so they hold both for as long as the
        // views keep the listeners. They call getAppInfo again on each click instead of using a
        // stored value.
        permission.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nativeAd.getAppInfo().showPermissionPage(context);
            }
        });

        privacy.setVisibility(View.VISIBLE);
        privacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nativeAd.getAppInfo().showPrivacyPolicy(context);
            }
        });
        // The detail label opens the page through NativeAd itself, while permission and privacy go
        // through its app info.
        detail.setVisibility(View.VISIBLE);

        detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nativeAd.showAppDetailPage(context);
            }
        });
    }
    /**
     * Image-only overload without a listener. It uses the fixed native_image_only_template, binds
     * only media and call-to-action with no title or source, and registers the download button
     * without a status listener.
     */
    public static View createImageOnlyAdView(NativeAd nad, ViewGroup parent, boolean isDownload) {
        LogUtil.SDKLog("ZenmedorSDK-NativeFactory","createImageOnlyAdView");
        LayoutInflater mLayoutInflater = LayoutInflater.from(parent.getContext());
        View adView = mLayoutInflater.inflate(R.layout.native_image_only_template, null);
        NativeView nadView = adView.findViewById(R.id.native_image_only_view);
        nadView.setMediaView(adView.findViewById(R.id.ad_media));
        nadView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        nadView.getMediaView().setMediaContent(nad.getMediaContent());

        if (null != nad.getCallToAction()) {
            ((Button) nadView.getCallToActionView()).setText(nad.getCallToAction());
        }
        nadView.getCallToActionView().setVisibility(
                null != nad.getCallToAction() ? View.VISIBLE : View.INVISIBLE);

        nad.setAutoDownloadApp(isDownload);
        nadView.setNativeAd(nad);

        if (isDownload) {
            LogUtil.SDKLog("ZenmedorSDK-NativeFactory","isDownload");
            AppDownloadButton downloadButton = nadView.findViewById(R.id.app_download_btn);
            downloadButton.setAppDownloadButtonStyle(new MyAppDownloadStyle(parent.getContext()));

            if (nadView.register(downloadButton)) {
                downloadButton.setVisibility(View.VISIBLE);
                downloadButton.refreshAppStatus();
                nadView.getCallToActionView().setVisibility(View.GONE);
                LogUtil.SDKLog("ZenmedorSDK-NativeFactory","isDownload VISIBLE");
            } else {
                downloadButton.setVisibility(View.GONE);
                nadView.getCallToActionView().setVisibility(View.VISIBLE);
                LogUtil.SDKLog("ZenmedorSDK-NativeFactory","isDownload GONE");
            }
        }
        return nadView;
    }

    /**
     * Image-only builder that applies the height rule: 0 or less and 200 or more give the larger
     * layout, 1 to 199 the _samll layout. Only media and call-to-action are bound, with 2dp
     * call-to-action padding. In download mode it adds the one-shot status listener.
     */
    public static View createImageOnlyAdView(NativeAd nad, ViewGroup parent, boolean isDownload , CustomNativeAD.CustomDownloadAdListener downloadAdListener
            ,int size , int height  ) {
        LogUtil.SDKLog("ZenmedorSDK-NativeFactory","createImageOnlyAdView");
        LayoutInflater mLayoutInflater = LayoutInflater.from(parent.getContext());
        View adView;
        if(height <= 0){
            adView = mLayoutInflater.inflate(R.layout.native_image_only_template_larger, null);
        }else if(height >= SMALL_SIZE){
            adView = mLayoutInflater.inflate(R.layout.native_image_only_template_larger, null);
        }else{
            adView = mLayoutInflater.inflate(R.layout.native_image_only_template_samll, null);
        }
        // Both layouts must share native_image_only_view, the same id used by the listener-free
        // overload and by the banner's image branch.
        NativeView nadView = adView.findViewById(R.id.native_image_only_view);
        nadView.setMediaView(adView.findViewById(R.id.ad_media));
        nadView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        nadView.getMediaView().setMediaContent(nad.getMediaContent());

        if (null != nad.getCallToAction()) {
            ((Button) nadView.getCallToActionView()).setText(nad.getCallToAction());
        }
        nadView.getCallToActionView().setVisibility(
                null != nad.getCallToAction() ? View.VISIBLE : View.INVISIBLE);
        int padding = SdkUtils.dpToPx(parent.getContext(),2);
        nadView.getCallToActionView().setPadding(padding,padding,padding,padding);

        nad.setAutoDownloadApp(isDownload);
        nadView.setNativeAd(nad);

        // Interaction types 2 and 5 only add a log line with the developer name; nothing else in
        // this builder depends on the interaction type.
        if (nad.getInteractionType() == 2 || nad.getInteractionType() == 5) {
            LogUtil.SDKLog("ZenmedorSDK-NativeFactory","getDeveloperName:"+nad.getAppInfo().getDeveloperName());
        }

        if (isDownload) {
            LogUtil.SDKLog("ZenmedorSDK-NativeFactory","isDownload:"+isDownload);
            AppDownloadButton downloadButton = nadView.findViewById(R.id.app_download_btn);

            //listener download
            attachDownloadListener(downloadButton, downloadAdListener);

            downloadButton.setAppDownloadButtonStyle(new MyAppDownloadStyle(parent.getContext()));
            if (nadView.register(downloadButton)) {
                downloadButton.setVisibility(View.VISIBLE);
                downloadButton.refreshAppStatus();
                nadView.getCallToActionView().setVisibility(View.GONE);
            } else {
                downloadButton.setVisibility(View.GONE);
                nadView.getCallToActionView().setVisibility(View.VISIBLE);
            }
        }
        return nadView;
    }

    //NativeBanner
    public static View createNativeBannerAdView(NativeAd nad, ViewGroup parent, boolean isDownload, CustomNativeAD.CustomDownloadAdListener downloadAdListener, int size) {
        // Banner builder. Size 0 gives an image-only banner with media and call-to-action. Any
        // other size gives a medium banner with title, media, source, a padded call-to-action and
        // a logging video listener. Both branches then share the download path: setSixElements,
        // setNativeAd, the one-shot listener and register.
        LogUtil.SDKLog("ZenmedorSDK-NativeFactory","createNativeBannerAdView autoDownload: type ="+size);
        LayoutInflater mLayoutInflater = LayoutInflater.from(parent.getContext());
        View adView ;
        NativeView nadView ;
        // type 0 is the image-only banner
        if( size == 0){
            // In download mode the image-only banner layout must still contain the app detail ids,
            // because setSixElements runs for both branches.
            adView = mLayoutInflater.inflate(R.layout.native_image_only_template_banner, null);
            nadView = adView.findViewById(R.id.native_image_only_view);
            nadView.setMediaView(adView.findViewById(R.id.ad_media));
            nadView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
            nadView.getMediaView().setMediaContent(nad.getMediaContent());

            if (null != nad.getCallToAction()) {
                ((Button) nadView.getCallToActionView()).setText(nad.getCallToAction());
            }
            nadView.getCallToActionView().setVisibility(
                    null != nad.getCallToAction() ? View.VISIBLE : View.INVISIBLE);
            nad.setAutoDownloadApp(isDownload);
        }else{
            // Any nonzero size, negative values included, takes this medium branch.
            adView = mLayoutInflater.inflate(R.layout.native_common_medium_template_banner, null);
            nadView = adView.findViewById(R.id.native_medium_view);
            nadView.setTitleView(adView.findViewById(R.id.ad_title));
            nadView.setMediaView(adView.findViewById(R.id.ad_media));
            nadView.setAdSourceView(adView.findViewById(R.id.ad_source));
            nadView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
            ((TextView) nadView.getTitleView()).setText(nad.getTitle());
            nadView.getMediaView().setMediaContent(nad.getMediaContent());

            if (null != nad.getCallToAction()) {
                ((Button) nadView.getCallToActionView()).setText(nad.getCallToAction());
            }
            nadView.getCallToActionView().setVisibility(
                    null != nad.getCallToAction() ? View.VISIBLE : View.INVISIBLE);
            if (null != nad.getAdSource()) {
                ((TextView) nadView.getAdSourceView()).setText(nad.getAdSource());
            }
            nadView.getAdSourceView().setVisibility(null != nad.getAdSource() ? View.VISIBLE : View.INVISIBLE);
            int padding = SdkUtils.dpToPx(parent.getContext(),2);
            nadView.getCallToActionView().setPadding(padding,padding,padding,padding);


            VideoOperator videoOperator = nad.getVideoOperator();
            if (videoOperator.hasVideo()) {
                videoOperator.setVideoLifecycleListener(new VideoOperator.VideoLifecycleListener() {
                    @Override
                    public void onVideoStart() {
                        LogUtil.SDKLog(TAG,"NativeAd video play start.");
                    }

                    @Override
                    public void onVideoPlay() {
                        LogUtil.SDKLog(TAG,"NativeAd video playing.");
                    }

                    @Override
                    public void onVideoEnd() {
                        LogUtil.SDKLog(TAG,"NativeAd video play end.");
                    }
                });
            }
        }

        //six elements
        if (isDownload) {
            // In download mode the app detail fields are always shown, whichever branch built the
            // view.
            LogUtil.SDKLog("ZenmedorSDK-NativeFactory","getDeveloperName:"+nad.getAppInfo().getDeveloperName());
            setSixElements(parent.getContext(), adView, nad);
        }

        nad.setAutoDownloadApp(isDownload);
        nadView.setNativeAd(nad);

        if (isDownload) {
            LogUtil.SDKLog("ZenmedorSDK-NativeFactory","isDownload:"+isDownload);
            AppDownloadButton downloadButton = nadView.findViewById(R.id.app_download_btn);

            //listener download
            attachDownloadListener(downloadButton, downloadAdListener);

            downloadButton.setAppDownloadButtonStyle(new MyAppDownloadStyle(parent.getContext()));
            if (nadView.register(downloadButton)) {
                downloadButton.setVisibility(View.VISIBLE);
                downloadButton.refreshAppStatus();
                nadView.getCallToActionView().setVisibility(View.GONE);
            } else {
                downloadButton.setVisibility(View.GONE);
                nadView.getCallToActionView().setVisibility(View.VISIBLE);
            }
        }
        return nadView;
    }

    /**
     * Download button style: white text on the rounded-corner drawable in the normal state and
     * black text in the processing state. Other states keep the defaults from
     * AppDownloadButtonStyle.
     */
    private static class MyAppDownloadStyle extends AppDownloadButtonStyle {
        public MyAppDownloadStyle(Context context) {
            super(context);
            // normalStyle and processingStyle are inherited from AppDownloadButtonStyle, so
            // super(context) has already created them before they are changed here.
            normalStyle.setTextColor(context.getResources().getColor(R.color.white));
            normalStyle.setBackground(context.getResources().getDrawable(R.drawable.native_button_rounded_corners_shape));
            processingStyle.setTextColor(context.getResources().getColor(R.color.black));
        }
    }
}
