/*
 * Builds a confirmation dialog from the sdk_common_dialog layout, with a title, a message that may
 * carry clickable links, and yes/no buttons. Callers store texts and listeners through the setters
 * before the dialog is first shown. onCreate copies them into the views once, through initData and
 * then initEvent. Each time the window gains focus, its width is reset to the screen width minus a
 * side margin, and that margin is larger in landscape.
 */
package com.zenmedor.iaasdk.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.zenmedor.iaasdk.R;
import com.zenmedor.iaasdk.utils.SdkUtils;

import java.lang.reflect.Field;

/**
 * 文件说明：自定义dialog界面封装
 * 功能简介：界面属性设置、属性初始化
 */
public class CommonDialog extends Dialog {
    private Button yes;
    private Button no;
    private TextView titleTV;
    private TextView message;
    /**
     * Texts wait here until onCreate; null leaves the layout's own text in place.
     */
    private String titleStr;

    /**
     * A CharSequence, so a Spanned message with link spans can be passed.
     */
    private CharSequence messageStr;
    private String yesStr;
    private String noStr;
    private yesButtonOnclickListener yesButtonOnclickListener;
    private noButtonOnclickListener noButtonOnclickListener;
    private messageOnclickListener messageOnclickListener;


    public CommonDialog(Context context, int theme) {
        super(context, theme);
    }

    public CommonDialog(Context context) {
        super(context);
    }

    /**
     * A null str keeps the earlier or layout text, but the listener is always replaced, so a null
     * listener leaves the button with no action.
     */
    public void setNoOnclickListener(String str, noButtonOnclickListener listener) {
        if (str != null) {
            noStr = str;
        }
        noButtonOnclickListener = listener;
    }
    public interface noButtonOnclickListener {
        public void onNoClick();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // Runs on every focus gain, so the width is set again after rotation or when the dialog
        // regains focus.
        if (hasFocus) {
            Field field = null;
            try {
                // Reads Dialog's private mWindow field by reflection; if that fails, the exception
                // is printed and the width stays as the theme set it.
                field = Dialog.class.getDeclaredField("mWindow");
                field.setAccessible(true);
                Window window = (Window) field.get(this);
                WindowManager.LayoutParams params = window.getAttributes();
                DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
                // Portrait keeps 60 dp of margin in total and landscape 200 dp; for example, a
                // 1080-px portrait screen where dpToPx returns 180 gives a 900-px-wide dialog.
                if (dm.widthPixels < dm.heightPixels) {
                    params.width = dm.widthPixels - SdkUtils.dpToPx(getContext(), 60);
                } else {
                    params.width = dm.widthPixels - SdkUtils.dpToPx(getContext(), 200);
                }
                window.setAttributes(params);
            } catch (Exception e) {

                e.printStackTrace();
            }

        }
    }

    public interface yesButtonOnclickListener {
        public void onYesClick();
    }

    public void setYesOnclickListener(String str, yesButtonOnclickListener listener) {
        if (str != null) {
            yesStr = str;
        }
        yesButtonOnclickListener = listener;
    }
    public interface messageOnclickListener {
        public void messageClick(String host);
    }

    public void setMessageOnclickListener(messageOnclickListener messageOnclickListener) {
        this.messageOnclickListener=messageOnclickListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sdk_common_dialog);
        // Touches outside do not close the dialog, so it ends through the buttons, the back key or
        // a dismiss call.
        setCanceledOnTouchOutside(false);
        // Views must be found before initData writes to them and initEvent attaches listeners.
        initView();
        initData();
        initEvent();
    }

    private void initView() {
        yes = findViewById(R.id.yes);
        no = findViewById(R.id.no);
        titleTV = findViewById(R.id.title);
        message = findViewById(R.id.message);
    }

    private void initData() {
        if (titleStr != null) {
            titleTV.setText(titleStr);
        }

        // Needed for link spans in the message to react to taps.
        message.setMovementMethod(LinkMovementMethod.getInstance());

        if (messageStr != null) {
            message.setText(messageStr);
        }

        if (yesStr != null) {
            yes.setText(yesStr);
        }
        if (noStr != null) {
            no.setText(noStr);
        }
    }

    private void initEvent() {
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The buttons do not dismiss the dialog themselves; the listener has to, and with
                // none set a tap does nothing.
                if(yesButtonOnclickListener !=null){
                    yesButtonOnclickListener.onYesClick();
                }
            }
        });

        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(noButtonOnclickListener !=null){
                    noButtonOnclickListener.onNoClick();
                }
            }
        });
    }

    /**
     * Overloads Dialog.setTitle(CharSequence); a String argument binds here and only stores the
     * text. The text reaches the view in onCreate, so a call made after that does not change a
     * dialog already shown.
     */
    public void setTitle(String str) {
        this.titleStr = str;
    }

    /**
     * Also applied only in onCreate; a call after the dialog was first shown leaves the visible
     * text unchanged.
     */
    public void setMessage(CharSequence str) {
        this.messageStr = str;
    }
}
