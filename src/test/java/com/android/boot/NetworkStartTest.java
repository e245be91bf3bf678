/*
 * Covers a start with no network. The network is switched off before privacy is agreed, so an
 * alert asks the player to retry. Switching it back on and tapping the negative button, which
 * carries the 重试 label, dismisses the alert and lets the player enter the game signed in.
 */
package com.android.boot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;

import com.unity3d.player.UnityPlayerActivity;
import com.zenmedor.iaasdk.SDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class NetworkStartTest {

    @Test
    public void startOfflineAsksToRetryAndRetryOnlineLetsTheUserIn() throws Exception {
        StartActivity start = AppRun.launch();
        NetworkTest.network(false);
        AppRun.agree(start);

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("当前网络不可用，请检查网络设置后重试", shadowOf(dialog).getMessage().toString());
        // Retry sits on the negative button, and the click below targets that same button.
        assertEquals("重试", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());

        NetworkTest.network(true);
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        AppRun.idle(1000);
        assertFalse(dialog.isShowing());
        UnityPlayerActivity game = AppRun.enterGame(start);
        assertTrue(SDK.isLogin());
        assertTrue(SDK.getActivity() == game);
    }
}
