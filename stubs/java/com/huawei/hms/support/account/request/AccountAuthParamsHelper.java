// Stand-in for the Huawei HMS Account Kit SDK: only what this project calls.
package com.huawei.hms.support.account.request;

public class AccountAuthParamsHelper {
    public AccountAuthParamsHelper() {
    }

    public AccountAuthParamsHelper(AccountAuthParams params) {
    }

    /**
     * Records nothing here, whereas Account Kit adds an ID request to the sign-in.
     */
    public AccountAuthParamsHelper setId() {
        return this;
    }

    public AccountAuthParams createParams() {
        return new AccountAuthParams();
    }
}
