/*
 * Implements the image-loading interface with Glide, always loading through the application
 * context so requests follow the app's lifecycle rather than a screen's. Each method guards
 * against a null context and catches any Throwable, so callers never see an exception. The
 * listener variants turn a null context, a Glide failure or a thrown error into onLoadFailed, and
 * a loaded drawable into onSourceReady. loadSourceOnly fetches a drawable without binding it to
 * any view.
 */
package com.zennora.business.shell.impl.image;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.zennora.business.potocol.api.shell.image.DisplayConfig;
import com.zennora.business.potocol.api.shell.image.IImagerLoader;
import com.zennora.business.potocol.api.shell.image.ImageLoadListener;
import com.zennora.business.potocol.sdk.base.log.AdLogUtils;

public class GlideImageLoader implements IImagerLoader {
    @Override
    public void loadImage(Context context, ImageView view, String url) {
        // Failures here are silent: a null context skips the load, and any thrown error is
        // swallowed without a log.
        try {
            if (context != null) {
                Glide.with(context.getApplicationContext()).load(url).into(view);
            }

        } catch (Throwable ignored) {
        }

    }

    @Override
    public void loadImage(Context context, ImageView view, String url, final ImageLoadListener listener) {
        try {
            if (context != null) {
                Glide.with(context.getApplicationContext()).load(url).addListener(new RequestListener<Drawable>() {

                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target,
                                                boolean isFirstResource) {
                        AdLogUtils.log("GlideImageLoader", "mImageLoader onLoadFailed url: " + url);
                        if (listener != null) {
                            listener.onLoadFailed();
                        }
                        // Returning false lets Glide go on with its normal failure handling on the
                        // view; true would mark the event as consumed.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target,
                                                   DataSource dataSource,
                                                   boolean isFirstResource) {
                        if (listener != null) {
                            listener.onSourceReady(resource);
                        }
                        // Returning false lets Glide still set the drawable into the view after
                        // the listener has been told.
                        return false;
                    }
                }).into(view);
            } else {
                // Without a context no request is made, so the failure is reported at once on the
                // calling thread.
                AdLogUtils.log("GlideImageLoader", "context is null");
                if (listener != null) {
                    listener.onLoadFailed();
                }
            }
        } catch (Throwable throwable) {
            // Errors thrown while building or starting the request are logged and reported to the
            // listener as a single failure.
            AdLogUtils.log("GlideImageLoader", "Throwable: " + throwable);
            if (listener != null) {
                listener.onLoadFailed();
            }
        }
    }

    @Override
    public void loadImageWithRounderCorner(Context context, ImageView view, String url, DisplayConfig config, final ImageLoadListener listener) {
    }

    @Override
    public void loadImage(Context context, ImageView view, String url, DisplayConfig config) {
        try {
            if (context != null) {
                // The config must be non-null: a null config throws inside the try, and the load
                // is dropped without any log.
                Glide.with(context.getApplicationContext()).load(url)
                        .placeholder(config.getPlaceHolder())
                        .error(config.getErrorImage())
                        .into(view);
            }

        } catch (Throwable ignored) {
        }
    }

    @Override
    public void loadImage(Context context, ImageView view, String url, DisplayConfig config, final ImageLoadListener listener) {
        try {
            if (context != null) {
                // Works like the listener overload above, but the config's placeholder shows while
                // loading and its error image on failure. A null config ends in the catch and
                // onLoadFailed.
                Glide.with(context.getApplicationContext()).load(url)
                        .placeholder(config.getPlaceHolder())
                        .error(config.getErrorImage())
                        .addListener(new RequestListener<Drawable>() {

                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                // Because false is returned, Glide still applies the config's
                                // error image after the listener is notified.
                                AdLogUtils.log("GlideImageLoader", "mImageLoader onLoadFailed url: " + url);
                                if (listener != null) {
                                    listener.onLoadFailed();
                                }
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                if (listener != null) {
                                    listener.onSourceReady(resource);
                                }
                                return false;
                            }
                        }).into(view);
            } else {
                AdLogUtils.log("GlideImageLoader", "context is null");
                if (listener != null) {
                    listener.onLoadFailed();
                }
            }

        } catch (Throwable throwable) {
            AdLogUtils.log("GlideImageLoader", "Throwable: " + throwable);
            if (listener != null) {
                // Errors raised before the request starts, such as from reading a null config,
                // land here and are reported like any load failure.
                listener.onLoadFailed();
            }
        }
    }

    @Override
    public void loadSourceOnly(Context context, final String url, final ImageLoadListener listener) {
        try {
            if (context != null) {
                // No view is involved: a CustomTarget receives the drawable, and the caller
                // decides what to do with it.
                Glide.with(context.getApplicationContext()).asDrawable()
                        .load(url)
                        .into(new CustomTarget<Drawable>() {
                            @Override
                            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                                if (listener != null) {
                                    listener.onSourceReady(resource);
                                }
                            }

                            @Override
                            public void onLoadCleared(@Nullable Drawable placeholder) {
                                if (listener != null) {
                                    listener.onLoadClear(placeholder);
                                }
                            }

                            // Reached when Glide cannot fetch or decode the url; the listener gets
                            // the same onLoadFailed as in the other methods, with no drawable
                            // passed on.
                            @Override
                            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                                super.onLoadFailed(errorDrawable);
                                AdLogUtils.log("GlideImageLoader", "mImageLoader onLoadFailed url: " + url);
                                if (listener != null) {
                                    listener.onLoadFailed();
                                }
                            }
                        });
            } else {
                AdLogUtils.log("GlideImageLoader", "context is null");
                if (listener != null) {
                    listener.onLoadFailed();
                }
            }

        } catch (Throwable throwable) {
            AdLogUtils.log("GlideImageLoader", "Throwable: " + throwable);
            if (listener != null) {
                listener.onLoadFailed();
            }
        }
    }
}
