/*
 * Reacts to every broadcast it receives the same way, whatever the action: it logs the action and
 * restarts NetUtil's timer with 0.
 */
package com.zenmedor.iaasdk.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zenmedor.iaasdk.utils.LogUtil;
import com.zenmedor.iaasdk.utils.NetUtil;

/**
 * 网络变化广播：收到后立即让 NetUtil 检测一次网络（需要 NetUtil.init 之后注册）。
 */
public class NetworkReceiver extends BroadcastReceiver {
    private static final String TAG = "NetworkReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        LogUtil.SDKLog(TAG, "onReceive " + intent.getAction());
        NetUtil.getInstance().startTimer(0);
    }
}
