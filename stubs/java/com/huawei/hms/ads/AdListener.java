// Stand-in for the Huawei HMS Ads SDK: only what this project calls.
package com.huawei.hms.ads;

/** Ad events; every method does nothing unless overridden. */
public class AdListener {
    public void onAdClosed() {}
    public void onAdFailed(int errorCode) {}
    public void onAdLeave() {}
    public void onAdOpened() {}
    public void onAdLoaded() {}
    public void onAdClicked() {}
    public void onAdImpression() {}
}
