// Stand-in for the Huawei HMS Push/AAID SDK: only what this project calls.
package com.huawei.hms.aaid;

import android.content.Context;

import com.huawei.hms.common.ApiException;
import com.huawei.hms.standin.StandIn;
import com.huawei.hms.support.api.client.Status;

/** getToken: the token is made once per install and kept; without a network it throws ApiException 7002. */
public class HmsInstanceId {
    private final Context context;

    private HmsInstanceId(Context context) {
        this.context = context;
    }

    public static HmsInstanceId getInstance(Context context) {
        return new HmsInstanceId(context);
    }

    /**
     * Answers at once here; the real call blocks.
     */
    public String getToken(String appId, String scope) throws ApiException {
        if (!StandIn.online(context)) {
            throw new ApiException(new Status(StandIn.STATUS_NO_NETWORK));
        }
        return StandIn.keptId(context, "token_" + appId + "_" + scope);
    }
}
