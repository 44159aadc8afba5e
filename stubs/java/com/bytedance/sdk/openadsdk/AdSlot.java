package com.bytedance.sdk.openadsdk;

/**
 * Stand-in for the ad SDK's request parameters; the placeholder ad does not read them.
 */
public class AdSlot {

    public static class Builder {
        /**
         * Setters drop their values, unlike the SDK's builder.
         */
        public Builder setCodeId(String codeId) {
            return this;
        }

        public Builder setSupportDeepLink(boolean supportDeepLink) {
            return this;
        }

        public Builder setOrientation(int orientation) {
            return this;
        }

        public Builder setImageAcceptedSize(int width, int height) {
            return this;
        }

        public AdSlot build() {
            return new AdSlot();
        }
    }
}
