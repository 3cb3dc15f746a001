// Stand-in for the GDT ad SDK (ad services are not rebuilt): video play options, ignored (the placeholder has no video).
package com.qq.e.ads.cfg;

public class VideoOption {
    private VideoOption() {
    }

    public static final class Builder {
        public Builder setAutoPlayPolicy(int policy) {
            return this;
        }

        public Builder setAutoPlayMuted(boolean muted) {
            return this;
        }

        public Builder setDetailPageMuted(boolean muted) {
            return this;
        }

        public VideoOption build() {
            return new VideoOption();
        }
    }
}
