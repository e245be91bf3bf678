// Stand-in for the Huawei HMS JOS (games) SDK: only what this project calls.
package com.huawei.hms.jos.games;

/** The floating buoy: keeps shown/hidden; isFloatWindowShown() (stand-in only) reads it back. */
public class BuoyClient {
    private static volatile boolean shown;

    BuoyClient() {
    }

    /**
     * Only sets the flag; no floating window is drawn, unlike the SDK.
     */
    public void showFloatWindow() {
        shown = true;
    }

    public void hideFloatWindow() {
        shown = false;
    }

    public static boolean isFloatWindowShown() {
        return shown;
    }
}
