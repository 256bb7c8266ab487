/*
 * Holds the image resource ids used while an image loads and when loading fails. Callers build one
 * with the constructor or with the fluent Builder, which copies its two fields into a new
 * instance.
 */
package com.zennora.business.potocol.api.shell.image;

public class DisplayConfig {
    public int mPlaceHolder;
    public int mErrorImage;

    public DisplayConfig(int placeHolder, int errorImage) {
        this.mPlaceHolder = placeHolder;
        this.mErrorImage = errorImage;
    }

    public int getErrorImage() {
        return mErrorImage;
    }

    public int getPlaceHolder() {
        return mPlaceHolder;
    }


    /**
     * Any value the caller does not set stays at the int default 0 when build is called.
     */
    public static class Builder {
        public int placeHolder;
        public int errorImage;

        /**
         * Each call returns a new instance, so one builder can produce several configs.
         */
        public DisplayConfig build() {
            return new DisplayConfig(placeHolder, errorImage);
        }

        public Builder errorImage(int errorImage) {
            this.errorImage = errorImage;
            return this;
        }

        public Builder placeHolder(int placeHolder) {
            this.placeHolder = placeHolder;
            return this;
        }
    }

}
