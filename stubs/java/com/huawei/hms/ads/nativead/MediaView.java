// Stand-in for the Huawei HMS Ads SDK: only what this project calls.
package com.huawei.hms.ads.nativead;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

/** Shows the media content's image with the label 广告图片. */
public class MediaView extends RelativeLayout {
    public MediaView(Context context) {
        super(context);
    }

    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMediaContent(MediaContent content) {
        removeAllViews();
        if (content == null) return;
        TextView picture = new TextView(getContext());
        picture.setBackground(content.image.getDrawable());
        picture.setText("广告图片");
        picture.setTextColor(Color.WHITE);
        picture.setGravity(Gravity.CENTER);
        addView(picture, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }
}
