// Stand-in for the Huawei HMS Ads SDK: only what this project calls.
package com.huawei.hms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * A button that answers DOWNLOAD until it is tapped; the tap turns it to DOWNLOADING and tells the
 * OnDownloadStatusChangedListener. Nothing is downloaded.
 */
public class AppDownloadButton extends Button {
    private AppDownloadStatus status = AppDownloadStatus.DOWNLOAD;
    private OnDownloadStatusChangedListener listener;
    private AppDownloadButtonStyle style;

    public interface OnDownloadStatusChangedListener {
        void onStatusChanged(AppDownloadStatus status);

        void onUserCancel(String appName, String detail);
    }

    public AppDownloadButton(Context context) {
        this(context, null);
    }

    public AppDownloadButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        style = new AppDownloadButtonStyle(context);
        show();
        setOnClickListener(v -> {
            // Only a tap in DOWNLOAD acts; later taps do nothing, unlike the SDK button, which
            // moves on to pause, resume and install.
            if (status == AppDownloadStatus.DOWNLOAD) {
                status = AppDownloadStatus.DOWNLOADING;
                show();
                if (listener != null) listener.onStatusChanged(status);
            }
        });
    }

    public AppDownloadStatus refreshAppStatus() {
        show();
        return status;
    }

    public void setOnDownloadStatusChangedListener(OnDownloadStatusChangedListener listener) {
        this.listener = listener;
    }

    public void setAppDownloadButtonStyle(AppDownloadButtonStyle style) {
        this.style = style;
        show();
    }

    private void show() {
        boolean idle = status == AppDownloadStatus.DOWNLOAD;
        AppDownloadButtonStyle.Style s = idle ? style.normalStyle : style.processingStyle;
        setText(idle ? "下载" : "下载中");
        setTextColor(s.textColor);
        setBackground(s.background);
    }
}
