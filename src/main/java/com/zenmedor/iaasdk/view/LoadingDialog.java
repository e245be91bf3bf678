/*
 * Dialog with no title bar that uses the sdk_login_load layout. An optional message replaces the
 * text of the tv view when the dialog is first created.
 */
package com.zenmedor.iaasdk.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import com.zenmedor.iaasdk.R;

/**
 * 加载中提示框：转圈加一行文字。没有传文字时使用布局里的文字。
 */
public class LoadingDialog extends Dialog {
    private String message;

    public LoadingDialog(Context context) {
        super(context);
    }

    public LoadingDialog(Context context, String message) {
        super(context);
        this.message = message;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because the window rejects feature requests once content
        // is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.sdk_login_load);
        if (message != null) {
            TextView tv = findViewById(R.id.tv);
            tv.setText(message);
        }
    }
}
