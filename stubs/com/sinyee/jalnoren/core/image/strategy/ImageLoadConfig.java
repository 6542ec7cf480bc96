// Stand-in for the SDK's image load options: bitmap mode, placeholder and error images.
package com.sinyee.jalnoren.core.image.strategy;

public class ImageLoadConfig {

    private final boolean asBitmap;
    private final int placeHolderResId;
    private final int errorResId;

    private ImageLoadConfig(Builder builder) {
        asBitmap = builder.asBitmap;
        placeHolderResId = builder.placeHolderResId;
        errorResId = builder.errorResId;
    }

    public boolean isAsBitmap() {
        return asBitmap;
    }

    /**
     * 0 for none.
     */
    public int getPlaceHolderResId() {
        return placeHolderResId;
    }

    /**
     * 0 for none.
     */
    public int getErrorResId() {
        return errorResId;
    }

    public static class Builder {
        private boolean asBitmap;
        private int placeHolderResId;
        private int errorResId;

        public Builder setAsBitmap(boolean asBitmap) {
            this.asBitmap = asBitmap;
            return this;
        }

        public Builder setPlaceHolderResId(int resId) {
            this.placeHolderResId = resId;
            return this;
        }

        public Builder setErrorResId(int resId) {
            this.errorResId = resId;
            return this;
        }

        public ImageLoadConfig build() {
            return new ImageLoadConfig(this);
        }
    }
}
