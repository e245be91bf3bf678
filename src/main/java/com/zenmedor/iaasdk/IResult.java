/*
 * Base ad callback whose close, click, impression, leave and load hooks do nothing. Only onShow
 * and onError log, so subclasses override just the events they need.
 */
package com.zenmedor.iaasdk;

import com.zenmedor.iaasdk.utils.LogUtil;

public class IResult {
    public void onClose() {

    }

    public final static String TAG = "IResult";

    public void onAdClicked() {
    }

    public void onAdImpression() {
    }

    public void onShow() {
        LogUtil.SDKLog(TAG,"onShow");
    }

    public void onError(int code, String msg) {
        LogUtil.SDKLog(TAG,"onError code ="+code+",msg="+msg);
    }

    public void onAdLeave() {

    }

    public void onLoad() {

    }
}
