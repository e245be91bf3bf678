package com.android.boot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.huawei.hms.support.account.service.AccountAuthService;
import com.unity3d.player.UnityPlayerActivity;
import com.zenmedor.iaasdk.SDK;
import com.zenmedor.iaasdk.huawei.LoginSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SignInResultErrorsTest {

    @Test
    public void badSignInResultsReportTheirCodes() throws Exception {
        UnityPlayerActivity game = AppRun.game();
        AccountAuthService.setSilentSignInRefused(true);
        Intent[] results = {
                null,
                new Intent(),
                AccountAuthService.buildSignInResultIntent(game, AccountAuthService.STATUS_SIGN_IN_REQUIRED),
                new Intent().putExtra(AccountAuthService.RESULT_EXTRA, "not json"),
        };
        List<Integer> codes = new ArrayList<>();
        for (Intent result : results) {
            SDK.Login((openId, code, msg) -> codes.add(code));
            AppRun.idle(1000);
            ShadowActivity.IntentForResult signIn = shadowOf(game).getNextStartedActivityForResult();
            shadowOf(game).receiveResult(signIn.intent, Activity.RESULT_OK, result);
        }
        assertEquals(List.of(LoginSDK.LoginResult.SIGNIN_INTENT_IS_NULL, LoginSDK.LoginResult.SIGNIN_RESULT_IS_EMPTY,
                LoginSDK.LoginResult.SIGN_IN_FAILED, LoginSDK.LoginResult.FAILED_TO_CONVERT_JSON), codes);
        assertFalse(SDK.isLogin());
    }
}
