// Stand-in for the Huawei HMS Ads SDK: only what this project calls.
package com.huawei.hms.ads;

public class VideoConfiguration {
    private VideoConfiguration() {
    }

    /**
     * Setters here keep nothing; the built object carries no settings.
     */
    public static class Builder {
        public Builder setStartMuted(boolean muted) {
            return this;
        }

        public Builder setAutoPlayNetwork(int network) {
            return this;
        }

        public VideoConfiguration build() {
            return new VideoConfiguration();
        }
    }
}
