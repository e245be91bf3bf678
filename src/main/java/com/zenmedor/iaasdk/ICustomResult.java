/*
 * On each show, keeps the base logging, then increments the shared SDKData.customShowCount and
 * logs the new count.
 */
package com.zenmedor.iaasdk;

import com.zenmedor.iaasdk.utils.LogUtil;

public class ICustomResult extends IResult{

    public void onShow() {
        super.onShow();
        SDKData.customShowCount++;
        LogUtil.SDKLog("ICustomResult","SDKData.customShowCount="+SDKData.customShowCount);
    }
}
