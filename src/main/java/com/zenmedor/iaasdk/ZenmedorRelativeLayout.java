/*
 * A RelativeLayout whose children can be cut off from touch input. While childClickable is false,
 * every gesture is intercepted and handled by the layout itself.
 */
package com.zenmedor.iaasdk;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

public class ZenmedorRelativeLayout extends RelativeLayout {

    public ZenmedorRelativeLayout(Context context) {
        super(context);
    }

    public ZenmedorRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ZenmedorRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private boolean childClickable = true;

    /**
     * 设置子View是否可点击
     */
    public void setChildClickable(boolean childClickable) {
        this.childClickable = childClickable;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning true takes the gesture from the children from its first event. With the
        // default true flag this returns false, which keeps normal RelativeLayout dispatch.
        return !childClickable;
    }
}
