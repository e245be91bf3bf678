// Stand-in for the Huawei HMS Ads SDK: only what this project calls.
package com.huawei.hms.ads;

import android.content.Context;

import com.huawei.hms.standin.StandIn;

/** The app a download ad offers; its pages are plain dialogs. */
public class AppInfo {
    private final String developerName;
    private final String versionName;

    public AppInfo(String developerName, String versionName) {
        this.developerName = developerName;
        this.versionName = versionName;
    }

    public String getDeveloperName() {
        return developerName;
    }

    public String getVersionName() {
        return versionName;
    }

    public void showPermissionPage(Context context) {
        StandIn.showPage(context, "应用权限", "替身应用不需要任何权限。");
    }

    public void showPrivacyPolicy(Context context) {
        StandIn.showPage(context, "隐私政策", "替身应用不收集任何信息。");
    }
}
