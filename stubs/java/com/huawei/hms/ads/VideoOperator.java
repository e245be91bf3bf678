// Stand-in for the Huawei HMS Ads SDK: only what this project calls.
package com.huawei.hms.ads;

/** The stand-in ads carry no video: hasVideo() is false. */
public class VideoOperator {
    public boolean hasVideo() {
        return false;
    }

    /**
     * The listener is dropped; no video events ever fire.
     */
    public void setVideoLifecycleListener(VideoLifecycleListener listener) {
    }

    public static class VideoLifecycleListener {
        public void onVideoStart() {}
        public void onVideoPlay() {}
        public void onVideoEnd() {}
    }
}
