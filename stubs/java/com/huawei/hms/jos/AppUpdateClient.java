// Stand-in for the Huawei HMS JOS (games) SDK: only what this project calls.
package com.huawei.hms.jos;

import android.content.Context;
import android.content.Intent;

import com.huawei.hms.standin.StandIn;
import com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo;
import com.huawei.updatesdk.service.otaupdate.CheckUpdateCallBack;

/**
 * checkAppUpdate answers on the main looper through onUpdateInfo with an Intent: extra "status"
 * 7 and "updatesdk_update_info" (the ApkUpgradeInfo) when an update is set, else "status" 3 (no
 * update); without an active connected network "status" 6, "failcause" 7002 and "failreason".
 * Stand-in only: setAvailableUpdate(ApkUpgradeInfo) sets the update the "store" holds (null: none,
 * the default). showUpdateDialog shows a plain dialog.
 */
public class AppUpdateClient {
    private static volatile ApkUpgradeInfo availableUpdate;

    AppUpdateClient() {
    }

    /** Stand-in only: the update the check reports from now on, or null for none. */
    public static void setAvailableUpdate(ApkUpgradeInfo info) {
        availableUpdate = info;
    }

    public void checkAppUpdate(Context context, final CheckUpdateCallBack callback) {
        final Intent intent = new Intent();
        ApkUpgradeInfo info = availableUpdate;
        if (!StandIn.online(context)) {
            intent.putExtra("status", 6);
            intent.putExtra("failcause", StandIn.STATUS_NO_NETWORK);
            intent.putExtra("failreason", "no network");
        } else if (info != null) {
            intent.putExtra("status", 7);
            intent.putExtra("updatesdk_update_info", info);
        } else {
            intent.putExtra("status", 3);
        }
        StandIn.post(() -> callback.onUpdateInfo(intent));
    }

    public void showUpdateDialog(Context context, ApkUpgradeInfo info, boolean forceUpdate) {
        StandIn.showPage(context, "发现新版本", "新版本 " + info.getVersionName());
    }
}
