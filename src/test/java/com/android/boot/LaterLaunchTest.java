/*
 * Checks a launch where privacy consent is already stored: SDKData.setPrivacyAgree(true) runs
 * before AppRun.launch, so no CommonDialog may appear. The test waits until the splash ad utility
 * reports the StartActivity as its showing activity. It then idles a second and requires every
 * dialog shown so far to be closed, before entering the game and checking sign-in.
 */
package com.android.boot;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.unity3d.player.UnityPlayerActivity;
import com.zenmedor.iaasdk.SDK;
import com.zenmedor.iaasdk.SDKData;
import com.zenmedor.iaasdk.ad.SplashAdUtil;
import com.zenmedor.iaasdk.view.CommonDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** A launch after the player agreed in an earlier process: no consent, start-up runs, sign-in works. */
@RunWith(RobolectricTestRunner.class)
public class LaterLaunchTest {

    @Test
    public void laterLaunchSkipsConsentFinishesStartUpAndSignsIn() throws Exception {
        SDKData.setPrivacyAgree(true);
        StartActivity start = AppRun.launch();
        // getInstance() is null-checked first because the splash utility may not exist yet when
        // polling starts.
        AppRun.waitFor(() -> SplashAdUtil.getInstance() != null && SplashAdUtil.getInstance().getShowActivity() == start);
        AppRun.idle(1000);
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse("no privacy dialog", dialog instanceof CommonDialog);
            assertFalse("the loading dialog goes", dialog.isShowing());
        }
        UnityPlayerActivity game = AppRun.enterGame(start);
        assertTrue(SDK.isLogin());
        assertSame(game, SDK.getActivity());
    }
}
