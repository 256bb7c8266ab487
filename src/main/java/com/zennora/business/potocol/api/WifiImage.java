/*
 * Describes one ad image by width, height, URL and a validity flag. Instances are created only
 * through the nested Builder, whose build copies the builder's current values into a new
 * WifiImage. Fields never set keep the Java defaults of 0, null and false. Fields on both classes
 * are public, so they can still change after building.
 */
package com.zennora.business.potocol.api;

public class WifiImage {
    public int imageWidth;
    public int imageHeight;
    public String imageUrl;
    public boolean isValid;

    /**
     * The private constructor makes Builder.build the only way to create an instance. Each build
     * takes the builder's values at that moment, so one builder can produce several images.
     */
    private WifiImage(Builder builder) {
        imageWidth = builder.imageWidth;
        imageHeight = builder.imageHeight;
        imageUrl = builder.imageUrl;
        isValid = builder.isValid;
    }

    public int getImageHeight() {
        return imageHeight;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public int getImageWidth() {
        return imageWidth;
    }

    public boolean isValid() {
        return isValid;
    }

    @Override
    public String toString() {
        // A null URL prints inside quotes as 'null'.
        return "WifiImage{" +
                "imageWidth=" + imageWidth +
                ", imageHeight=" + imageHeight +
                ", imageUrl='" + imageUrl + '\'' +
                ", isValid=" + isValid +
                '}';
    }

    /**
     * Each setter returns the same builder for chaining. For example, new
     * Builder().setImageWidth(640).setImageHeight(360).build() gives a 640x360 image with a null
     * URL and isValid false.
     */
    public static class Builder {
        public int imageWidth;
        public int imageHeight;
        public String imageUrl;
        public boolean isValid;

        public Builder setImageWidth(int imageWidth) {
            this.imageWidth = imageWidth;
            return this;
        }

        public Builder setImageHeight(int imageHeight) {
            this.imageHeight = imageHeight;
            return this;
        }

        public Builder setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
            return this;
        }

        public Builder setValid(boolean valid) {
            this.isValid = valid;
            return this;
        }

        public WifiImage build() {
            return new WifiImage(this);
        }
    }
}
