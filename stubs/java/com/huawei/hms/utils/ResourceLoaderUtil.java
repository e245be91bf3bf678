// Stand-in for the Huawei HMS Core SDK: only what this project calls.
package com.huawei.hms.utils;

import android.content.Context;

/** Keeps the context it is given; getmContext() reads it back. */
public class ResourceLoaderUtil {
    private static volatile Context context;

    public static void setmContext(Context c) {
        context = c;
    }

    public static Context getmContext() {
        return context;
    }
}
