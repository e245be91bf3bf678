// Stand-in for the Huawei HMS JOS (games) SDK: only what this project calls.
package com.huawei.hms.jos;

import android.content.Context;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.standin.StandIn;
import com.huawei.hms.support.api.client.Status;

/** init succeeds; without an active connected network it fails with ApiException 7002. */
public class JosAppsClient {
    private final Context context;

    JosAppsClient(Context context) {
        this.context = context;
    }

    public Task<Void> init(AppParams params) {
        if (!StandIn.online(context)) {
            return Task.failed(new ApiException(new Status(StandIn.STATUS_NO_NETWORK)));
        }
        return Task.succeeded(null);
    }
}
