/*
 * Implements a service connection that only logs its connect and disconnect events, adding the
 * host app's package name (taken from the context given at construction) to the connect log. It
 * keeps no binder and has no other state.
 */
package com.zenmedor.iaasdk;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.zenmedor.iaasdk.utils.LogUtil;

/**
 * 绑定 HMS 开屏服务（com.huawei.hms.ads.EXSPLASH_SERVICE）用的连接，只记录连接状态。
 */
public class ExSplashServiceConnection implements ServiceConnection {
    private static final String TAG = "ExSplashConnection";
    private final Context context;

    public ExSplashServiceConnection(Context context) {
        this.context = context;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        LogUtil.SDKLog(TAG, "onServiceConnected " + name + ", package=" + context.getPackageName());
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        LogUtil.SDKLog(TAG, "onServiceDisconnected " + name);
    }
}
