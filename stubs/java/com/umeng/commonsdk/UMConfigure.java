// Stand-in for the Umeng common SDK: only what this project calls.
package com.umeng.commonsdk;

import android.content.Context;

/** Keeps what it is told. Stand-in only readback: getAppKey(), getChannel(), isInitialized(). */
public class UMConfigure {
    private static volatile String appKey;
    private static volatile String channel;
    private static volatile boolean initialized;

    public static void preInit(Context context, String key, String chan) {
        appKey = key;
        channel = chan;
    }

    /**
     * Only sets a flag; Umeng would start its SDK with these arguments.
     */
    public static void init(Context context, int deviceType, String pushSecret) {
        initialized = true;
    }

    public static String getAppKey() {
        return appKey;
    }

    public static String getChannel() {
        return channel;
    }

    public static boolean isInitialized() {
        return initialized;
    }
}
