/*
 * A lazily created singleton that forwards image loading to the IImagerLoader taken from
 * ShellSdkHub. The loader is captured once, when the instance is built. If it was null then, every
 * call does nothing, and the overloads that take a listener call onLoadFailed so that callers
 * waiting on a callback still get one.
 */
package com.zennora.business.core.utils;

import android.content.Context;
import android.widget.ImageView;

import com.zennora.business.core.bridge.ShellSdkHub;
import com.zennora.business.potocol.api.shell.image.DisplayConfig;
import com.zennora.business.potocol.api.shell.image.IImagerLoader;
import com.zennora.business.potocol.api.shell.image.ImageLoadListener;
import com.zennora.business.potocol.sdk.base.log.AdLogUtils;

public class ImageLoaderManager {

    public static volatile ImageLoaderManager instance;

    public IImagerLoader imageLoader;

    /**
     * Double-checked locking; the volatile field makes the fully built instance visible to other
     * threads. The constructor is public, so separate instances can still be created outside this
     * method.
     */
    public static ImageLoaderManager getInstance() {
        if (instance == null) {
            synchronized (ImageLoaderManager.class) {
                if(instance == null){
                    instance = new ImageLoaderManager();
                }
            }
        }
        return instance;
    }

    public ImageLoaderManager() {
        // Read only once, so this instance keeps a null loader even if the hub provides one later.
        imageLoader = ShellSdkHub.getInstance().getImagerLoader();
    }

    public void loadRoundedImage(Context context, ImageView imageView, String url, DisplayConfig config, ImageLoadListener loadRoundedListener) {
        if (imageLoader != null) {
            imageLoader.loadImageWithRounderCorner(context, imageView, url, config, loadRoundedListener);
        } else {
            if (loadRoundedListener != null) {
                loadRoundedListener.onLoadFailed();
            }
        }
    }

    /**
     * With no listener to notify, a null loader makes this a silent no-op; the same holds for the
     * config-only overload.
     */
    public void loadImage(Context context, ImageView imageView, String url) {
        if (imageLoader != null) {
            imageLoader.loadImage(context, imageView, url);
        }
    }

    public void loadImage(Context context, ImageView imageView, String url, ImageLoadListener loadListener) {
        if (imageLoader != null) {
            imageLoader.loadImage(context, imageView, url, loadListener);
        } else {
            if (loadListener != null) {
                loadListener.onLoadFailed();
            }
        }
    }

    public void loadImage(Context context, ImageView imageView, String url, DisplayConfig config, ImageLoadListener loadListener) {
        if (imageLoader != null) {
            imageLoader.loadImage(context, imageView, url, config, loadListener);
        } else {
            if (loadListener != null) {
                loadListener.onLoadFailed();
            }
        }
    }

    public void loadImage(Context context, ImageView imageView, String url, DisplayConfig config) {
        if (imageLoader != null) {
            imageLoader.loadImage(context, imageView, url, config);
        }
    }

    /**
     * The only method that catches exceptions thrown by the loader, turning them into
     * onLoadFailed.
     */
    public void loadSource(Context context, String url, ImageLoadListener loadListener) {
        if (imageLoader != null) {
            try {
                imageLoader.loadSourceOnly(context, url, loadListener);
            } catch (Throwable e) {
                AdLogUtils.log("GlideImageLoader", "mImageLoader e: " + e);
                if (loadListener != null) {
                    loadListener.onLoadFailed();
                }
            }
        } else {
            AdLogUtils.log("GlideImageLoader", "mImageLoader is null");
            if (loadListener != null) {
                loadListener.onLoadFailed();
            }
        }
    }
}
