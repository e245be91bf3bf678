// Stand-in for the Huawei HMS Ads SDK: only what this project calls.
package com.huawei.hms.ads;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

/** Colours of the download button: normalStyle while DOWNLOAD, processingStyle after the tap. */
public class AppDownloadButtonStyle {
    protected Style normalStyle = new Style(Color.WHITE, Color.rgb(0x2A, 0x7D, 0xE1));
    protected Style processingStyle = new Style(Color.BLACK, Color.rgb(0xE0, 0xE0, 0xE0));

    public AppDownloadButtonStyle(Context context) {
    }

    public static class Style {
        int textColor;
        Drawable background;

        Style(int textColor, int backgroundColor) {
            this.textColor = textColor;
            this.background = new ColorDrawable(backgroundColor);
        }

        public void setTextColor(int textColor) {
            this.textColor = textColor;
        }

        public void setBackground(Drawable background) {
            this.background = background;
        }
    }
}
