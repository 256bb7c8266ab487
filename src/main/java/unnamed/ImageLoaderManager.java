package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.jaltabex.lxy.core.Global;
import com.jaltabex.lxy.glide.wrapper.assist.FailReason;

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

    /**
     * Loads the image as a bitmap without a view (the listener's view is null): started, then
     * complete with the bitmap, failed, or cancelled when Glide clears the load.
     */
    public void displayImage(final String url, ImageDisplayOptions options, final ImageLoadingListener listener) {
        if (listener != null) {
            listener.onLoadingStarted(url, null);
        }
        if (url == null || url.isEmpty()) {
            if (listener != null) {
                listener.onLoadingFailed(url, null, new FailReason(FailReason.FailType.UNKNOWN, null));
            }
            return;
        }
        Glide.with(Global.getAppShared().getApplication()).asBitmap().load(url)
                .apply(toRequestOptions(options))
                .into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        if (listener != null) {
                            listener.onLoadingComplete(url, null, resource);
                        }
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        if (listener != null) {
                            listener.onLoadingFailed(url, null, new FailReason(FailReason.FailType.UNKNOWN, null));
                        }
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {
                        if (listener != null) {
                            listener.onLoadingCancelled(url, null);
                        }
                    }
                });
    }

    /** Same as displayImage without a view, with the default options. */
    public void loadImage(String url, ImageLoadingListener listener) {
        displayImage(url, ImageDisplayOptions.defaultOptions(), listener);
    }

    /**
     * Shows url in imageView as displayImage does, and reports the load to listener (complete with
     * the bitmap shown, or failed with Glide's error).
     */
    public void displayImageWithListener(String url, ImageView imageView, ImageDisplayOptions options, ImageLoadingListener listener) {
        if (imageView == null) {
            return;
        }
        if (listener != null) {
            listener.onLoadingStarted(url, imageView);
        }
        Glide.with(imageView).asBitmap().load(url == null || url.isEmpty() ? null : url)
                .apply(toRequestOptions(options))
                .listener(new RequestListener<Bitmap>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                        if (listener != null) {
                            listener.onLoadingFailed(url, imageView, new FailReason(FailReason.FailType.IO_ERROR, e));
                        }
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                        if (listener != null) {
                            listener.onLoadingComplete(url, imageView, resource);
                        }
                        return false;
                    }
                })
                .into(imageView);
    }
}
