package unnamed;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

/**
 * Shows images in image views through Glide, with ImageDisplayOptions saying placeholders, caches
 * and decoding. A null or empty url shows the failure drawable.
 */
public final class ImageLoaderManager {
    private static final ImageLoaderManager INSTANCE = new ImageLoaderManager();

    private ImageLoaderManager() {
    }

    public static ImageLoaderManager getInstance() {
        return INSTANCE;
    }

    private static RequestOptions toRequestOptions(ImageDisplayOptions options) {
        RequestOptions ro = new RequestOptions();
        if (options == null) {
            return ro;
        }
        if (options.imageOnLoading != 0) {
            ro = ro.placeholder(options.imageOnLoading);
        }
        if (options.imageOnFail != 0) {
            ro = ro.error(options.imageOnFail).fallback(options.imageOnFail);
        }
        if (options.imageForEmptyUri != 0) {
            ro = ro.fallback(options.imageForEmptyUri);
        }
        ro = ro.skipMemoryCache(!options.cacheInMemory)
                .diskCacheStrategy(options.cacheOnDisk ? DiskCacheStrategy.AUTOMATIC : DiskCacheStrategy.NONE);
        if (options.bitmapConfig == Bitmap.Config.RGB_565) {
            ro = ro.format(DecodeFormat.PREFER_RGB_565);
        }
        return ro;
    }

    public void displayImage(String url, ImageView imageView, ImageDisplayOptions options) {
        if (imageView == null) {
            return;
        }
        RequestBuilder<?> request = Glide.with(imageView).load(url == null || url.isEmpty() ? null : url);
        request.apply(toRequestOptions(options)).into(imageView);
    }

    public void displayImage(String url, ImageView imageView) {
        displayImage(url, imageView, ImageDisplayOptions.defaultOptions());
    }

    /** Same as displayImage with the default options. */
    public void loadImage(String url, ImageView imageView) {
        displayImage(url, imageView);
    }
}
