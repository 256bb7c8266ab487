package unnamed;

import android.graphics.Bitmap;

import com.jaltabex.lxy.glide.wrapper.assist.ImageScaleType;
import com.jaltabex.lxy.uikit.R;

/**
 * How ImageLoaderManager shows an image: the drawables while loading and on failure, the caches
 * used and how the bitmap is decoded. Built with Builder or taken from the presets.
 */
public final class ImageDisplayOptions {
    public final int imageOnLoading;
    public final int imageOnFail;
    /** Shown for a null or empty url; 0 shows imageOnFail there. */
    public final int imageForEmptyUri;
    public final boolean cacheInMemory;
    public final boolean cacheOnDisk;
    public final boolean considerExifParams;
    public final Bitmap.Config bitmapConfig;
    public final ImageScaleType imageScaleType;

    private ImageDisplayOptions(Builder b) {
        this.imageOnLoading = b.imageOnLoading;
        this.imageOnFail = b.imageOnFail;
        this.imageForEmptyUri = b.imageForEmptyUri;
        this.cacheInMemory = b.cacheInMemory;
        this.cacheOnDisk = b.cacheOnDisk;
        this.considerExifParams = b.considerExifParams;
        this.bitmapConfig = b.bitmapConfig;
        this.imageScaleType = b.imageScaleType;
    }

    /** Pictures: memory and disk cached, no placeholder. */
    public static ImageDisplayOptions defaultOptions() {
        return new Builder().cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).build();
    }

    /** User avatars: the default avatar while loading and when the avatar cannot be had. */
    public static ImageDisplayOptions avatarOptions() {
        return new Builder().cacheInMemory(true).cacheOnDisk(true)
                .showImageOnLoading(R.drawable.ic_default_avatar)
                .showImageOnFail(R.drawable.ic_default_avatar).build();
    }

    /** Chat pictures, decoded as RGB_565; cacheOnDisk for remote ones. */
    public static ImageDisplayOptions imageOptions(boolean cacheOnDisk) {
        return new Builder().cacheInMemory(true).cacheOnDisk(cacheOnDisk).considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565).imageScaleType(ImageScaleType.EXACTLY).build();
    }

    /** The icon of a shared link. */
    public static ImageDisplayOptions linkIconOptions() {
        return new Builder().cacheInMemory(true).cacheOnDisk(true)
                .showImageOnLoading(R.drawable.shape_image_prompt_img_load_placeholder)
                .showImageOnFail(R.drawable.shape_image_prompt_img_load_placeholder).build();
    }

    public static final class Builder {
        private int imageOnLoading;
        private int imageOnFail;
        private int imageForEmptyUri;
        private boolean cacheInMemory;
        private boolean cacheOnDisk;
        private boolean considerExifParams;
        private Bitmap.Config bitmapConfig = Bitmap.Config.ARGB_8888;
        private ImageScaleType imageScaleType = ImageScaleType.IN_SAMPLE_POWER_OF_2;

        public Builder showImageOnLoading(int resId) {
            this.imageOnLoading = resId;
            return this;
        }

        public Builder showImageOnFail(int resId) {
            this.imageOnFail = resId;
            return this;
        }

        public Builder showImageForEmptyUri(int resId) {
            this.imageForEmptyUri = resId;
            return this;
        }

        public Builder cacheInMemory(boolean value) {
            this.cacheInMemory = value;
            return this;
        }

        public Builder cacheOnDisk(boolean value) {
            this.cacheOnDisk = value;
            return this;
        }

        public Builder considerExifParams(boolean value) {
            this.considerExifParams = value;
            return this;
        }

        public Builder bitmapConfig(Bitmap.Config value) {
            this.bitmapConfig = value;
            return this;
        }

        public Builder imageScaleType(ImageScaleType value) {
            this.imageScaleType = value;
            return this;
        }

        public ImageDisplayOptions build() {
            return new ImageDisplayOptions(this);
        }
    }
}
