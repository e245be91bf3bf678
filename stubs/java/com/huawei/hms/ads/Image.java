// Stand-in for the Huawei HMS Ads SDK: only what this project calls.
package com.huawei.hms.ads;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

/** A stand-in image: a solid colour. */
public class Image {
    private final int color;

    public Image(int color) {
        this.color = color;
    }

    /** A new drawable on each call, so several views can show the same image. */
    public Drawable getDrawable() {
        return new ColorDrawable(color);
    }
}
