/*
 * Dialog that loads one URL in a WebView and offers a single button whose click goes to the
 * caller's listener. The URL and button label are read only in onCreate, and touches outside the
 * dialog do not close it.
 */
package com.zenmedor.iaasdk.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import com.zenmedor.iaasdk.R;

/**
 * 显示一个网页（隐私政策、用户协议）和一个按钮的对话框。
 * url 和按钮文字要在第一次 show 之前设置。
 */
public class WebViewDialog extends Dialog {
    private Button yes;
    private WebView webView;
    private String url;
    private String yesStr;
    private yesButtonOnclickListener yesButtonOnclickListener;

    public WebViewDialog(Context context) {
        super(context);
    }

    public interface yesButtonOnclickListener {
        public void onYesClick();
    }

    public void setYesOnclickListener(String str, yesButtonOnclickListener listener) {
        // A null label keeps the earlier or layout text. The listener is replaced even by null,
        // which leaves the button doing nothing.
        if (str != null) {
            yesStr = str;
        }
        yesButtonOnclickListener = listener;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sdk_webview_dialog);
        setCanceledOnTouchOutside(false);
        yes = findViewById(R.id.yes);
        webView = findViewById(R.id.dialog_webview);
        // 链接在对话框内打开，不跳转浏览器
        webView.setWebViewClient(new WebViewClient());
        if (url != null) {
            webView.loadUrl(url);
        }
        if (yesStr != null) {
            yes.setText(yesStr);
        }
        // 按钮不关闭对话框，由监听自己 dismiss
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time, so one set after onCreate still works,
                // unlike the URL and label.
                if (yesButtonOnclickListener != null) {
                    yesButtonOnclickListener.onYesClick();
                }
            }
        });
    }
}
