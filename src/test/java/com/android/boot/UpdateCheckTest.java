/*
 * Checks the upgrade prompt the game shows on resume, which is driven by the remote config key
 * versioncheck. versionCheck builds that JSON from a published versionCode and the force and
 * normal lists. upgradeDialog waits for an alert dialog other than the one given and checks its
 * title and Upgrade button. First the installed version sits in the normal list, and a cancelable
 * dialog with a visible Cancel button is expected. Then it moves to the force list, and the next
 * resume must show a dialog with no Cancel button that cannot be cancelled. Its Upgrade button
 * opens the market detail page for this package.
 */
package com.android.boot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import com.huawei.agconnect.remoteconfig.AGConnectConfig;
import com.unity3d.player.UnityPlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class UpdateCheckTest {

    /** The installed version is 2 (manifest versionCode). */
    static String versionCheck(int versionCode, String force, String normal) {
        // For example, versionCheck(3, "", "{\"versioncode\":2}") gives
        // {"url":"huawei","versionCode":3,"forceVersionList":[],"versionList":[{"versioncode":2}]}.
        // The list arguments are pasted in unchanged, so they must already be JSON objects
        // separated by commas.
        return "{\"url\":\"huawei\",\"versionCode\":" + versionCode
                + ",\"forceVersionList\":[" + force + "],\"versionList\":[" + normal + "]}";
    }

    private static AlertDialog upgradeDialog(AlertDialog before) {
        // Comparing by identity with the earlier dialog lets this helper wait for a second prompt
        // while the first one is still the latest. With null, it waits for any dialog.
        AppRun.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != before
                && ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Upgrade Required", shadowOf(dialog).getTitle().toString());
        assertEquals("Upgrade", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        return dialog;
    }

    @Test
    public void gameResumePromptsForUpdateNormalThenForced() throws Exception {
        // Published version 3 is above the installed 2, and 2 is listed only as a normal update.
        // The value is set before launch, so it is in place when the game first resumes.
        AGConnectConfig.setServerValues(Map.of("versioncheck", versionCheck(3, "", "{\"versioncode\":2}")));
        StartActivity start = AppRun.launch();
        AppRun.agree(start);
        ActivityController<UnityPlayerActivity> game = AppRun.enterGameController(start);

        AlertDialog normal = upgradeDialog(null);
        assertEquals(View.VISIBLE, normal.getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());
        assertEquals("Cancel", normal.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
        assertTrue(shadowOf(normal).isCancelable());
        // Cancel must close the normal prompt, so the forced check below starts with no dialog
        // showing.
        normal.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        AppRun.idle(100);
        assertFalse(normal.isShowing());

        // the server now forces this version: the next resume asks with no way out
        AGConnectConfig.setServerValues(Map.of("versioncheck", versionCheck(3, "{\"versioncode\":2}", "")));
        game.pause().resume();
        AlertDialog forced = upgradeDialog(normal);
        assertEquals(View.GONE, forced.getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());
        assertFalse(shadowOf(forced).isCancelable());

        // Upgrade is the only way out of the forced prompt, and it must start the market intent
        // checked below.
        forced.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppRun.idle(100);
        Intent market = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.huawei.appmarket.intent.action.AppDetail", market.getAction());
        assertEquals("com.huawei.appmarket", market.getPackage());
        assertEquals(game.get().getPackageName(), market.getStringExtra("APP_PACKAGENAME"));
    }
}
