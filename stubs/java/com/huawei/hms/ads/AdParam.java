// Stand-in for the Huawei HMS Ads SDK: only what this project calls.
package com.huawei.hms.ads;

import java.util.List;

public class AdParam {
    private AdParam() {
    }

    public static class Builder {
        public Builder setDetailedCreativeTypeList(List<Integer> types) {
            return this;
        }

        public AdParam build() {
            return new AdParam();
        }
    }
}
