// Stand-in for the game engine's player activity (the host game): a plain screen that drives the SDK.
package com.unity3d.player;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zenmedor.iaasdk.SDK;

/**
 * Unlike Unity's player activity, which runs the engine's player view, this stub shows only a
 * centered label and forwards creation, resume, pause and activity results to SDK.
 */
public class UnityPlayerActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout screen = new FrameLayout(this);
        screen.setBackgroundColor(Color.rgb(0x10, 0x14, 0x1C));
        TextView label = new TextView(this);
        label.setText("游戏");
        label.setTextColor(Color.WHITE);
        label.setTextSize(32);
        screen.addView(label, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setContentView(screen);
        SDK.Initialize(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        SDK.OnResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        SDK.OnPause();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        SDK.onActivityResult(requestCode, resultCode, data);
    }
}
