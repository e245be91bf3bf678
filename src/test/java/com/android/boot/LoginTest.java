/*
 * Follows a sign-in that fails offline and succeeds on retry. The test agrees to privacy, clears
 * the active network through the ConnectivityManager shadow and taps start. It answers the sign-in
 * activity started for a result with RESULT_CANCELED. The failure dialog must offer 退出 and 重试
 * without finishing the start screen. The saved NetworkInfo is restored before retry is tapped, so
 * the second attempt signs in and the game activity becomes SDK.getActivity().
 */
package com.android.boot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.unity3d.player.UnityPlayerActivity;
import com.zenmedor.iaasdk.R;
import com.zenmedor.iaasdk.SDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Test
    public void failedLoginShowsDialogWhoseRetryEntersGame() throws Exception {
        StartActivity activity = AppRun.launch();
        AppRun.agree(activity);
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The original NetworkInfo is kept so that the same object can be restored before the
        // retry.
        NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);

        // Offline, the silent sign-in fails and the sign-in screen comes back cancelled.
        activity.findViewById(R.id.sdk_start_btn).performClick();
        AppRun.idle(1000);
        // The sign-in screen is launched for a result, so its intent is taken from the for-result
        // queue and answered with receiveResult; without this step the failure dialog never
        // appears.
        ShadowActivity.IntentForResult signIn = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(signIn.intent, Activity.RESULT_CANCELED, null);

        AlertDialog failed = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(failed.isShowing());
        assertEquals(activity.getString(R.string.dialog_login_failed), shadowOf(failed).getMessage().toString());
        assertEquals("退出", failed.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        assertEquals("重试", failed.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        assertFalse(activity.isFinishing());

        shadowOf(cm).setActiveNetworkInfo(online);
        failed.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The retry path completes asynchronously, so the test polls for isFinishing rather than
        // idling a fixed time.
        AppRun.waitFor(activity::isFinishing);
        // The game's intent is read from the application shadow's started-activity queue, not from
        // the start activity's own queue.
        UnityPlayerActivity game = Robolectric.buildActivity(UnityPlayerActivity.class,
                shadowOf(activity.getApplication()).getNextStartedActivity()).setup().get();
        assertTrue(SDK.isLogin());
        assertTrue(SDK.getActivity() == game);
    }
}
