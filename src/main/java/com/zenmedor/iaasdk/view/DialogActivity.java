/*
 * Activity that shows the activity_dialog layout and finishes itself when the dialog_click view is
 * clicked. It keeps no state and returns no result to whoever started it.
 */
package com.zenmedor.iaasdk.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.zenmedor.iaasdk.R;
import com.zenmedor.iaasdk.utils.LogUtil;

/**
 * 插屏广告展示后的加载遮罩（InterstitialAdUtil 在 show 之后 200ms 启动），点击任意处关闭。
 */
public class DialogActivity extends Activity {
    private static final String TAG = "DialogActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dialog);
        LogUtil.SDKLog(TAG, "onCreate");
        // Only clicks on that view finish the activity; other touches do nothing here.
        findViewById(R.id.dialog_click).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtil.SDKLog(TAG, "click, finish");
                finish();
            }
        });
    }
}
