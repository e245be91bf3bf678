/*
 * Records analytics-engine state in static fields and logs each call; no engine is called from
 * this code. initGravityEngineSDK must come first, because initialize otherwise only logs and
 * leaves initialized false. login and logout just set and clear the stored openId, logging whether
 * initialize has run.
 */
package com.zenmedor.iaasdk.plutus;

import android.app.Activity;

import com.zenmedor.iaasdk.utils.LogUtil;

/**
 * 用户分析引擎的入口。引擎本身不在本工程中，这里只保存它的状态（是否初始化、当前用户）并记录每次调用。
 */
public class GravityEngineHelper {
    private static final String TAG = "GravityEngineHelper";
    private static boolean configured;
    private static boolean debug;
    private static boolean initialized;
    private static String openId;

    public static void initGravityEngineSDK(Activity activity, boolean debug) {
        GravityEngineHelper.debug = debug;
        configured = true;
        LogUtil.SDKLog(TAG, "initGravityEngineSDK activity=" + activity + ", debug=" + debug);
    }

    public static void initialize() {
        // 必须先调用 initGravityEngineSDK
        if (!configured) {
            LogUtil.SDKLog(TAG, "initialize skipped: initGravityEngineSDK not called");
            return;
        }
        initialized = true;
        LogUtil.SDKLog(TAG, "initialize debug=" + debug);
    }

    /**
     * Accepted before initialize too. The log records the initialized flag at that moment.
     */
    public static void login(String openId) {
        GravityEngineHelper.openId = openId;
        LogUtil.SDKLog(TAG, "login openId=" + openId + ", initialized=" + initialized);
    }

    public static void logout() {
        LogUtil.SDKLog(TAG, "logout openId=" + openId);
        openId = null;
    }
}
