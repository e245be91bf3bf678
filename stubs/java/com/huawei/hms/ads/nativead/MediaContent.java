// Stand-in for the Huawei HMS Ads SDK: only what this project calls.
package com.huawei.hms.ads.nativead;

import com.huawei.hms.ads.Image;

/** The ad's main image, which MediaView shows. */
public class MediaContent {
    final Image image;

    MediaContent(Image image) {
        this.image = image;
    }
}
