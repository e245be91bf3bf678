// Stand-in for the Huawei HMS Account Kit SDK: only what this project calls.
package com.huawei.hms.support.account.service;

import android.content.Context;
import android.content.Intent;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.standin.StandIn;
import com.huawei.hms.support.account.AccountAuthManager;
import com.huawei.hms.support.account.result.AuthAccount;
import com.huawei.hms.support.api.client.Status;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

/**
 * silentSignIn succeeds with this install's account (open id made once and kept). It fails with
 * ApiException 7002 without an active connected network, and with ApiException 2002 (the user
 * must sign in) after the stand-in-only setSilentSignInRefused(true).
 * getSignInIntent: an Intent with action SIGN_IN_ACTION, which no activity handles. Stand-in only:
 * buildSignInResultIntent(context, statusCode) builds the result Intent that a test or run hands
 * back through onActivityResult: extra "HUAWEIID_SIGNIN_RESULT" holds the JSON that
 * AccountAuthResult.fromJson reads (status 0 = signed in, with the account; else no account).
 */
public class AccountAuthService {
    public static final String SIGN_IN_ACTION = "com.huawei.hms.standin.SIGN_IN";
    public static final String RESULT_EXTRA = "HUAWEIID_SIGNIN_RESULT";
    public static final int STATUS_SIGN_IN_REQUIRED = 2002;
    private static final String AVATAR = "content://com.huawei.hms.standin/avatar.png";

    private static volatile boolean silentSignInRefused;

    private final Context context;

    public AccountAuthService(Context context) {
        this.context = context;
    }

    /** Stand-in only: true makes silentSignIn refuse (ApiException 2002) until set back to false. */
    public static void setSilentSignInRefused(boolean refused) {
        silentSignInRefused = refused;
    }

    public Task<AuthAccount> silentSignIn() {
        if (!StandIn.online(context)) {
            return Task.failed(new ApiException(new Status(StandIn.STATUS_NO_NETWORK)));
        }
        if (silentSignInRefused) {
            return Task.failed(new ApiException(new Status(STATUS_SIGN_IN_REQUIRED)));
        }
        return Task.succeeded(new AuthAccount(AccountAuthManager.getOpenId(context), newAuthCode(), AVATAR));
    }

    public Intent getSignInIntent() {
        return new Intent(SIGN_IN_ACTION);
    }

    /** Stand-in only: the result Intent of the sign-in screen, with the given status code. */
    public static Intent buildSignInResultIntent(Context context, int statusCode) {
        try {
            JSONObject result = new JSONObject();
            result.put("status", new JSONObject().put("statusCode", statusCode));
            if (statusCode == 0) {
                result.put("account", new JSONObject()
                        .put("openId", AccountAuthManager.getOpenId(context))
                        .put("authorizationCode", newAuthCode())
                        .put("avatarUri", AVATAR));
            }
            return new Intent().putExtra(RESULT_EXTRA, result.toString());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String newAuthCode() {
        return "authcode-" + UUID.randomUUID();
    }
}
