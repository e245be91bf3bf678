// Stand-in for the Huawei HMS Account Kit SDK: only what this project calls.
package com.huawei.hms.support.account.result;

public class AuthAccount {
    private final String openId;
    private final String authorizationCode;
    private final String avatarUriString;

    public AuthAccount(String openId, String authorizationCode, String avatarUriString) {
        this.openId = openId;
        this.authorizationCode = authorizationCode;
        this.avatarUriString = avatarUriString;
    }

    /** Stand-in only: this install's open id. */
    public String getOpenId() {
        return openId;
    }

    public String getAuthorizationCode() {
        return authorizationCode;
    }

    public String getAvatarUriString() {
        return avatarUriString;
    }
}
