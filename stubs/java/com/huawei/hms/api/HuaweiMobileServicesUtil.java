// Stand-in for the Huawei HMS Core SDK: only what this project calls.
package com.huawei.hms.api;

import android.app.Application;

/** Stand-in only readback: getApplication() returns what setApplication was given. */
public class HuaweiMobileServicesUtil {
    private static volatile Application application;

    public static void setApplication(Application app) {
        application = app;
    }

    public static Application getApplication() {
        return application;
    }
}
