/*
 * A launch activity that takes all start-screen behavior from the SDK's SdkStartActivity and adds
 * only a log line after the inherited application setup runs.
 */
package com.android.boot;

import android.app.Application;

import com.zenmedor.iaasdk.utils.LogUtil;
import com.zenmedor.iaasdk.view.SdkStartActivity;

public class StartActivity extends SdkStartActivity {

    @Override
    protected void applicationInit(Application application) {
        super.applicationInit(application);
        LogUtil.SDKLog("StartActivity","applicationInit");
    }
}
