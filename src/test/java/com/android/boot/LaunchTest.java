/*
 * Verifies the first screen of a fresh launch. It checks the Config channel and app id, the start
 * screen's name, company text and visible logo, and the privacy dialog on top with its title and
 * its agree and refuse buttons. Nothing is tapped, so the privacy dialog is still the latest
 * dialog when it is read.
 */
package com.android.boot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zenmedor.iaasdk.Config;
import com.zenmedor.iaasdk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void launchShowsStartScreenUnderPrivacyDialog() throws Exception {
        StartActivity activity = AppRun.launch();
        assertEquals("huawei", Config.channel);
        assertEquals("106543219", Config.Huawei_Appid);
        assertEquals("示例小游戏", ((TextView) activity.findViewById(R.id.sdk_start_name)).getText().toString());
        // contains is used, so extra text around the studio name in the company line still passes.
        assertTrue(((TextView) activity.findViewById(R.id.sdk_start_company)).getText().toString().contains("示例网络工作室"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.sdk_start_logo).getVisibility());
        Dialog privacy = ShadowDialog.getLatestDialog();
        assertTrue(privacy.isShowing());
        assertEquals("温馨提示", ((TextView) privacy.findViewById(R.id.title)).getText().toString());
        assertEquals("同意", ((Button) privacy.findViewById(R.id.yes)).getText().toString());
        assertEquals("拒绝", ((Button) privacy.findViewById(R.id.no)).getText().toString());
    }
}
