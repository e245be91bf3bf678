// Stand-in for the Huawei HMS Ads SDK: only what this project calls.
package com.huawei.hms.ads.nativead;

public interface DislikeAdListener {
    void onAdDisliked();
}
