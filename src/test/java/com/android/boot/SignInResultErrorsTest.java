/*
 * Drives the explicit sign-in screen with four bad results and expects each one to reach the login
 * callback with its own code. Each loop pass starts a fresh login, waits, takes the intent the
 * game started for result and feeds one result back. The codes list therefore gets one entry per
 * pass, in order. The last part turns silent sign-in back on and drops the network while the
 * loading dialog shows. It then expects code 7002, a closed dialog and no login.
 */
package com.android.boot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.huawei.hms.support.account.service.AccountAuthService;
import com.unity3d.player.UnityPlayerActivity;
import com.zenmedor.iaasdk.SDK;
import com.zenmedor.iaasdk.huawei.LoginSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SignInResultErrorsTest {

    @Test
    public void badSignInResultsReportTheirCodes() throws Exception {
        UnityPlayerActivity game = AppRun.game();
        AccountAuthService.setSilentSignInRefused(true);
        // The order matters, since it maps one to one onto the asserted codes: a null intent, an
        // intent with no result extra, a result with the sign-in-required status, and an extra
        // that is not JSON.
        Intent[] results = {
                null,
                new Intent(),
                AccountAuthService.buildSignInResultIntent(game, AccountAuthService.STATUS_SIGN_IN_REQUIRED),
                new Intent().putExtra(AccountAuthService.RESULT_EXTRA, "not json"),
        };
        List<Integer> codes = new ArrayList<>();
        for (Intent result : results) {
            // Each pass is a separate login, so a new callback is passed on each pass; all of them
            // add to the same list.
            SDK.Login((openId, code, msg) -> codes.add(code));
            AppRun.idle(1000);
            ShadowActivity.IntentForResult signIn = shadowOf(game).getNextStartedActivityForResult();
            shadowOf(game).receiveResult(signIn.intent, Activity.RESULT_OK, result);
        }
        assertEquals(List.of(LoginSDK.LoginResult.SIGNIN_INTENT_IS_NULL, LoginSDK.LoginResult.SIGNIN_RESULT_IS_EMPTY,
                LoginSDK.LoginResult.SIGN_IN_FAILED, LoginSDK.LoginResult.FAILED_TO_CONVERT_JSON), codes);
        assertFalse(SDK.isLogin());

        // the network goes once the silent sign-in is through: the player lookup's failure is
        // reported and the loading dialog goes with it
        AccountAuthService.setSilentSignInRefused(false);
        SDK.Login((openId, code, msg) -> codes.add(code));
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        ConnectivityManager cm = (ConnectivityManager) game.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The network is removed only after the dialog is up, so the failure comes from the step
        // after the silent sign-in.
        shadowOf(cm).setActiveNetworkInfo(null);
        AppRun.idle(1000);
        // Only the last entry is checked, because the first four come from the loop above.
        assertEquals(7002, (int) codes.get(codes.size() - 1));
        assertFalse(loading.isShowing());
        assertFalse(SDK.isLogin());
    }
}
