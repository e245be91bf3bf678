// Stand-in for the Huawei HMS Ads SDK: only what this project calls.
package com.huawei.hms.ads;

/**
 * The real enum has more states, such as pause, install and installed.
 */
public enum AppDownloadStatus {
    DOWNLOAD,
    DOWNLOADING
}
