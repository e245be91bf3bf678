// Stand-in for the Huawei HMS JOS (games) SDK: only what this project calls.
package com.huawei.hms.jos;

import com.huawei.hms.support.account.request.AccountAuthParams;

public class AppParams {
    /**
     * Both arguments are dropped here, whereas the SDK keeps them for init.
     */
    public AppParams(AccountAuthParams authParams, AntiAddictionCallback callback) {
    }
}
