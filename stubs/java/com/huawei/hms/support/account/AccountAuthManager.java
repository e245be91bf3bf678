// Stand-in for the Huawei HMS Account Kit SDK: only what this project calls.
package com.huawei.hms.support.account;

import android.app.Activity;
import android.content.Context;

import com.huawei.hms.standin.StandIn;
import com.huawei.hms.support.account.request.AccountAuthParams;
import com.huawei.hms.support.account.service.AccountAuthService;

public class AccountAuthManager {
    public static AccountAuthService getService(Activity activity, AccountAuthParams params) {
        return new AccountAuthService(activity);
    }

    /** Stand-in only: this install's open id, made on first use and kept. */
    public static String getOpenId(Context context) {
        return StandIn.keptId(context, "open_id");
    }
}
