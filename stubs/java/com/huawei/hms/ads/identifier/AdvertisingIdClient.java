// Stand-in for the Huawei HMS Ads SDK: only what this project calls.
package com.huawei.hms.ads.identifier;

import android.content.Context;

import com.huawei.hms.standin.StandIn;

import java.io.IOException;

/** The advertising id is made once per install and kept; ad tracking is not limited. */
public class AdvertisingIdClient {
    /**
     * Never throws here; the real call blocks and may throw.
     */
    public static Info getAdvertisingIdInfo(Context context) throws IOException {
        return new Info(StandIn.keptId(context, "advertising_id"), false);
    }

    public static class Info {
        private final String id;
        private final boolean limitAdTrackingEnabled;

        Info(String id, boolean limitAdTrackingEnabled) {
            this.id = id;
            this.limitAdTrackingEnabled = limitAdTrackingEnabled;
        }

        public String getId() {
            return id;
        }

        public boolean isLimitAdTrackingEnabled() {
            return limitAdTrackingEnabled;
        }
    }
}
