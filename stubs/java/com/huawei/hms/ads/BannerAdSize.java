// Stand-in for the Huawei HMS Ads SDK: only what this project calls.
package com.huawei.hms.ads;

public class BannerAdSize {
    /**
     * The real class offers many more sizes.
     */
    public static final BannerAdSize BANNER_SIZE_320_50 = new BannerAdSize(320, 50);

    final int widthDp;
    final int heightDp;

    private BannerAdSize(int widthDp, int heightDp) {
        this.widthDp = widthDp;
        this.heightDp = heightDp;
    }

    /** Stand-in: height in dp, used by the banner strip. */
    public int getHeight() {
        return heightDp;
    }
}
