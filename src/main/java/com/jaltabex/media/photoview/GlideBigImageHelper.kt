/*
 * Loads a large image into a Drawable for a viewer and reports the outcome through
 * OnLoadBigImageListener. LoadImageUtils first resolves the source to a file path, a size limit
 * and a rotation. Web sources go back to LoadImageUtils. Local files are decoded with Glide and
 * fit-centered within the rotated limit.
 */
package com.jaltabex.media.photoview

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.Drawable
import com.bumptech.glide.Glide
import com.bumptech.glide.integration.webp.decoder.WebpDrawable
import com.bumptech.glide.integration.webp.decoder.WebpDrawableTransformation
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.FitCenter
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import unnamed.OnImageSizeReadyListener

object GlideBigImageHelper {

    fun loadImage(
        context: Context,
        imageUrl: String?,
        onLoadBigImageListener: OnLoadBigImageListener
    ) {
        LoadImageUtils.loadImageForSize(context, imageUrl, object : OnImageSizeReadyListener {
            @SuppressLint("CheckResult")
            override fun onGoLoad(filePath: String, maxImageSize: IntArray, isWeb: Boolean, rotate: Int) {
                // Web images are handed back to LoadImageUtils together with this size listener
                // and the caller's listener, and Glide is not used here for them.
                if (isWeb) {
                    LoadImageUtils.loadWebImage(context, imageUrl, onLoadBigImageListener, this)
                } else {
                    val requestOptions = RequestOptions()
                    val fitCenter = FitCenter()
                    // For a rotation of 90 or 270 the width and height limits are swapped, so
                    // maxImageSize [1080, 1920] with rotate 90 requests override(1920, 1080). The
                    // WebP transformation applies the same fit-center to animated WebP drawables.
                    Glide.with(context)
                        .load(filePath)
                        .apply(
                            requestOptions
                                .transform(fitCenter)
                                .transform(WebpDrawable::class.java, WebpDrawableTransformation(fitCenter))
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .override(
                                    if (rotate == 90 || rotate == 270) maxImageSize[1] else maxImageSize[0],
                                    if (rotate == 90 || rotate == 270) maxImageSize[0] else maxImageSize[1]
                                )
                        ).into(object : CustomTarget<Drawable>() {
                            override fun onResourceReady(drawable: Drawable, transition: Transition<in Drawable>?) {
                                onLoadBigImageListener.onLoadImageSuccess(drawable, filePath)
                            }

                            override fun onLoadCleared(placeholder: Drawable?) {
                            }

                            override fun onLoadFailed(errorDrawable: Drawable?) {
                                super.onLoadFailed(errorDrawable)
                                // This target callback carries no exception, so the failure is
                                // reported with null.
                                onLoadBigImageListener.onLoadImageFailed(null)
                            }
                        })
                }
            }
        })
    }
}
