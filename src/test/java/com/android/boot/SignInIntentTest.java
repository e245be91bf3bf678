/*
 * Checks the sign-in path when the silent sign-in is refused. After the launch screen is agreed
 * to, tapping start must open the sign-in screen for a result, with request code 300 and the
 * sign-in action. Feeding back an OK result built with status 0 must finish the launch activity
 * and start the game. The game is built from that intent and must be the SDK's current activity,
 * with the player logged in.
 */
package com.android.boot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.huawei.hms.support.account.service.AccountAuthService;
import com.unity3d.player.UnityPlayerActivity;
import com.zenmedor.iaasdk.R;
import com.zenmedor.iaasdk.SDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class SignInIntentTest {

    @Test
    public void refusedSilentSignInGoesThroughSignInScreenIntoGame() throws Exception {
        StartActivity activity = AppRun.launch();
        AppRun.agree(activity);
        // Set before the start tap, so that the refusal is in effect when the sign-in runs.
        AccountAuthService.setSilentSignInRefused(true);

        activity.findViewById(R.id.sdk_start_btn).performClick();
        AppRun.idle(1000);
        ShadowActivity.IntentForResult signIn = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(300, signIn.requestCode);
        assertEquals(AccountAuthService.SIGN_IN_ACTION, signIn.intent.getAction());

        // The result carries status 0, which this test expects to count as a success. The launch
        // activity must finish before the game's intent is read.
        shadowOf(activity).receiveResult(signIn.intent, Activity.RESULT_OK,
                AccountAuthService.buildSignInResultIntent(activity, 0));
        AppRun.waitFor(activity::isFinishing);
        Intent next = shadowOf(activity.getApplication()).getNextStartedActivity();
        // Robolectric does not start the next activity by itself, so the game is built from the
        // recorded intent.
        UnityPlayerActivity game = Robolectric.buildActivity(UnityPlayerActivity.class, next).setup().get();
        assertTrue(SDK.isLogin());
        assertTrue(SDK.getActivity() == game);
    }
}
