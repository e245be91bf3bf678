/*
 * Reports the network state and keeps the user informed of it. getNetWorkState sorts the active
 * network into none, mobile or Wi-Fi, and as a side effect shows a non-cancelable no-network
 * dialog or dismisses it. init stores an Activity and a Handler in static fields. startTimer posts
 * a check on that Handler that passes the state to SDKData and, while there is no network,
 * schedules itself again five minutes later. isConnected, isNetworkOnline and isNetworkOnline2 are
 * separate standalone checks.
 */
package com.zenmedor.iaasdk.utils;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;

import com.zenmedor.iaasdk.R;
import com.zenmedor.iaasdk.SDKData;
import com.zenmedor.iaasdk.view.NoTitleDialog;

import java.io.IOException;

public class NetUtil {
    /**
     * Shared across calls, so repeated offline checks show one dialog rather than stacking new
     * ones.
     */
    static NoTitleDialog customDialog;
    private static Handler timeoutHandle;
    private static Activity activity;
    private static NetUtil singleInstance;
    public static final int NETWORK_NONE = -1;
    public static final int NETWORK_MOBILE = 0;
    public static final int NETWORK_WIFI = 1;


    private NetUtil() {

    }

    private NetUtil(Activity activity, Handler timeoutHandle) {
        NetUtil.timeoutHandle = timeoutHandle;
        NetUtil.activity = activity;
    }

    /**
     * Without a prior init this returns an instance whose timer methods have no Handler to post
     * to, so init must run first.
     */
    public static NetUtil getInstance() {
        if (singleInstance == null) {
            singleInstance = new NetUtil();
        }
        return singleInstance;
    }

    /**
     * Replaces any existing instance. The Activity and Handler go into static fields that the
     * timer and its check use.
     */
    public static void init(Activity activity, Handler timeoutHandle) {
        singleInstance = new NetUtil(activity, timeoutHandle);
    }

    private int checkTime = 0;


    /**
     * 检测网络的回调，无网络时5分钟后再次检测
     */
    private Runnable checkNetTask = new Runnable() {
        @Override
        public void run() {
            int state = NetUtil.getNetWorkState(activity);
            SDKData.updateNetWorkState(state);
            if (state == NetUtil.NETWORK_NONE) {
                // Retries every 5 × 60 × 1000 = 300000 ms while offline. Once a check finds a
                // network, no further check is queued.
                startTimer(1000 * 60 * 5);
            }
        }
    };

    /**
     * Removing before posting keeps at most one check pending, so calling this repeatedly only
     * moves the next check later.
     */
    public void startTimer(long delayMillis) {
        checkTime = 0;
        timeoutHandle.removeCallbacks(checkNetTask);
        timeoutHandle.postDelayed(checkNetTask, delayMillis);
    }

    public void stopTimer() {
        timeoutHandle.removeCallbacks(checkNetTask);
    }


    /**
     * 判断是否有网络
     *
     * @param context 上下文
     * @return true：有网络
     */
    public static boolean isConnected(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            // True only when an active network exists and reports connected; otherwise false,
            // including when the service is unavailable.
            if (networkInfo != null && networkInfo.isConnected()) {
                if (networkInfo.getState() == NetworkInfo.State.CONNECTED) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 判断当前网络是否真的可用
     */
    public static boolean isNetworkOnline(Context context) {
        boolean status = false;
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            final Network network;
            NetworkCapabilities networkCapabilities = null;
            // Only API 23 and up can read the active network's capabilities, so on older versions
            // the result is always false.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    network = cm.getActiveNetwork();
                    networkCapabilities = cm.getNetworkCapabilities(network);

                }
            }
            if (networkCapabilities != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // Needs both the internet capability and validation by the system, so a
                    // connected network without working internet access gives false.
                    status = networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                            && networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
                }
            } else {
                status = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            status = false;
        }
        return status;
    }

    /**
     * 判断当前网络是否真的可用
     */
    public static boolean isNetworkOnline2() {
        boolean status = false;
        try {
            // Sends one ping and treats exit code 0 as online; this blocks the calling thread
            // until ping ends.
            Process p = Runtime.getRuntime().exec("ping -c 1 8.8.8.8");
            status = p.waitFor() == 0;
            p.destroy();
        } catch (IOException | InterruptedException e) {
            e.printStackTrace();
        }
        return status;
    }

    /**
     * 获取网络情况
     */
    public static int getNetWorkState(Context context) {
        //获取系统的网络服务
        ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        //如果当前没有网络
        NetworkInfo info = connManager.getActiveNetworkInfo();
        // No active network: the dialog is shown unless one is already showing, then none is
        // reported.
        if (info == null || !info.isConnected()) {
            //显示一个没有网络的提示框
            if (customDialog == null || !customDialog.isShowing()) {
                //对话框显示
                customDialog = new NoTitleDialog(context, R.string.no_network_title, R.string.no_network_message);
                customDialog.setCancelable(false);
                customDialog.show();
            }
            return NETWORK_NONE;
        }
        //返回网络类型
        else if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            if (customDialog != null) {
                if (customDialog.isShowing()) {
                    customDialog.dismiss();
                }
            }
            return NETWORK_WIFI;
        } else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
            if (customDialog != null) {
                if (customDialog.isShowing()) {
                    customDialog.dismiss();
                }
            }
            return NETWORK_MOBILE;
        }

        // Other connection types, such as Ethernet, report none but leave the dialog as it is.
        return NETWORK_NONE;
    }
}
