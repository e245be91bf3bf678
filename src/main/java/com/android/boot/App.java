/*
 * Starts the SDK's event setup when the process starts, then fills the SDK's shared start-screen
 * data with the app icon and two display strings.
 */
package com.android.boot;

import android.app.Application;

import com.zenmedor.iaasdk.SDK;
import com.zenmedor.iaasdk.SDKData;

public class App extends Application {


    private static final String TAG = "bth_app";

    @Override
    public void onCreate() {
        super.onCreate();

        SDK.InitializeEvent(this);


        SDKData.startIcon = R.mipmap.app_icon;
        SDKData.companyStr = "软件著作权人：示例网络工作室";
        SDKData.companyCodeStr = "著作权登记号：2021SR0850164";
    }
}
