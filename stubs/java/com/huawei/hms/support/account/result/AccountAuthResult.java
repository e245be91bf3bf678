// Stand-in for the Huawei HMS Account Kit SDK: only what this project calls.
package com.huawei.hms.support.account.result;

import com.huawei.hms.support.api.client.Status;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses the sign-in result JSON that the extra "HUAWEIID_SIGNIN_RESULT" carries:
 * {"status":{"statusCode":0},"account":{"openId":..,"authorizationCode":..,"avatarUri":..}}
 * ("account" only on success). See AccountAuthService.buildSignInResultIntent.
 */
public class AccountAuthResult {
    private Status status;
    private AuthAccount account;

    public AccountAuthResult fromJson(String json) throws JSONException {
        JSONObject o = new JSONObject(json);
        status = new Status(o.getJSONObject("status").getInt("statusCode"));
        JSONObject a = o.optJSONObject("account");
        account = a == null ? null
                : new AuthAccount(a.optString("openId"), a.optString("authorizationCode"), a.optString("avatarUri"));
        return this;
    }

    public Status getStatus() {
        return status;
    }

    public AuthAccount getAccount() {
        return account;
    }
}
