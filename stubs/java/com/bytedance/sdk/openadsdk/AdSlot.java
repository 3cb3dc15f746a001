// Stand-in for the CSJ ad SDK (ad services are not rebuilt): one ad request (placement id, count, size, user data).
package com.bytedance.sdk.openadsdk;

public final class AdSlot {
    public static final int VERTICAL = 1;
    public static final int HORIZONTAL = 2;

    private final String codeId;
    private final int adCount;
    private final float expressWidth;
    private final float expressHeight;
    private final String userID;
    private final String mediaExtra;

    private AdSlot(Builder b) {
        codeId = b.codeId;
        adCount = b.adCount;
        expressWidth = b.expressWidth;
        expressHeight = b.expressHeight;
        userID = b.userID;
        mediaExtra = b.mediaExtra;
    }

    public String getCodeId() {
        return codeId;
    }

    public int getAdCount() {
        return adCount;
    }

    /** Width in dp, 0 if not set. */
    public float getExpressViewAcceptedWidth() {
        return expressWidth;
    }

    /** Height in dp, 0 if not set. */
    public float getExpressViewAcceptedHeight() {
        return expressHeight;
    }

    public String getUserID() {
        return userID;
    }

    public String getMediaExtra() {
        return mediaExtra;
    }

    public static class Builder {
        private String codeId;
        private int adCount = 1;
        private float expressWidth;
        private float expressHeight;
        private String userID;
        private String mediaExtra;

        public Builder setCodeId(String codeId) {
            this.codeId = codeId;
            return this;
        }

        public Builder setAdCount(int adCount) {
            this.adCount = adCount;
            return this;
        }

        /** Accepted; the placeholder ads open no deep links. */
        public Builder setSupportDeepLink(boolean support) {
            return this;
        }

        /** Accepted; a placeholder looks the same either way. */
        public Builder setOrientation(int orientation) {
            return this;
        }

        /** The ad view's size in dp. */
        public Builder setExpressViewAcceptedSize(float width, float height) {
            this.expressWidth = width;
            this.expressHeight = height;
            return this;
        }

        public Builder setUserID(String userID) {
            this.userID = userID;
            return this;
        }

        /** Custom data passed back with the reward. */
        public Builder setMediaExtra(String mediaExtra) {
            this.mediaExtra = mediaExtra;
            return this;
        }

        public AdSlot build() {
            return new AdSlot(this);
        }
    }
}
