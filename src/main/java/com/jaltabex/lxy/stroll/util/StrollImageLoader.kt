/*
 * Extension that loads an image URL into an ImageView through ImageLoader2 with a Glide request.
 * Decoding is limited to a size resolved, per dimension, from the explicit target, then the
 * measured view, then a positive layout param, then the screen, and clamped to 1..4096 px. One
 * placeholder drawable covers the loading, null and error states. Animated drawables are started
 * once ready, both in the request listener and in the custom view target.
 */
package com.jaltabex.lxy.stroll.util

import android.graphics.drawable.Animatable
import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.DrawableImageViewTarget
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.transition.Transition
import com.jaltabex.lxy.stroll.R
import unnamed.ImageLoader2

/**
 * Bounds for each decode dimension; the floor keeps override from receiving zero or negative
 * sizes.
 */
private const val MAX_DECODE_SIZE_PX = 4096
private const val MIN_DECODE_SIZE_PX = 1

fun ImageView.loadStrollImage(
    imageUrl: String,
    logPrefix: String? = null,
    targetWidth: Int = 0,
    targetHeight: Int = 0
) {
    val decodeSize = resolveDecodeSize(
        targetWidth = targetWidth,
        targetHeight = targetHeight
    )

    val requestBuilder = ImageLoader2
        .with(context)
        .load(imageUrl)
        .override(decodeSize.width, decodeSize.height)
        .downsample(DownsampleStrategy.AT_MOST)
        .placeholder(R.drawable.bg_stroll_media_placeholder)
        .fallback(R.drawable.bg_stroll_media_placeholder)
        .error(R.drawable.bg_stroll_media_placeholder)

    requestBuilder
        .listener(object : RequestListener<Drawable> {
            override fun onLoadFailed(
                e: GlideException?,
                model: Any?,
                target: Target<Drawable>,
                isFirstResource: Boolean
            ): Boolean {
                // Returning false lets Glide go on to show the error drawable in the target.
                return false
            }

            override fun onResourceReady(
                resource: Drawable,
                model: Any,
                target: Target<Drawable>?,
                dataSource: DataSource,
                isFirstResource: Boolean
            ): Boolean {
                if (resource is Animatable) {
                    resource.start()
                }
                // Returning false lets the target still receive and set the drawable.
                return false
            }
        })
        .into(object : DrawableImageViewTarget(this) {
            override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                super.onResourceReady(resource, transition)
                // Starting after super means the drawable is already set on the view when it
                // begins animating.
                if (resource is Animatable) {
                    resource.start()
                }
            }
        })
}

/**
 * Width falls back to the screen width and height to the screen height.
 */
private fun ImageView.resolveDecodeSize(targetWidth: Int, targetHeight: Int): StrollImageDecodeSize {
    val resolvedWidth = resolveDimension(
        explicitSize = targetWidth,
        measuredSize = width,
        layoutSize = layoutParams?.width,
        fallbackSize = resources.displayMetrics.widthPixels
    )
    val resolvedHeight = resolveDimension(
        explicitSize = targetHeight,
        measuredSize = height,
        layoutSize = layoutParams?.height,
        fallbackSize = resources.displayMetrics.heightPixels
    )
    return StrollImageDecodeSize(
        width = resolvedWidth.coerceIn(MIN_DECODE_SIZE_PX, MAX_DECODE_SIZE_PX),
        height = resolvedHeight.coerceIn(MIN_DECODE_SIZE_PX, MAX_DECODE_SIZE_PX)
    )
}

private fun resolveDimension(
    explicitSize: Int,
    measuredSize: Int,
    layoutSize: Int?,
    fallbackSize: Int
): Int {
    return when {
        // With no explicit target and an unmeasured view, a layout width of 300 gives 300;
        // MATCH_PARENT and WRAP_CONTENT are negative, so they fall through to the screen size.
        explicitSize > 0 -> explicitSize
        measuredSize > 0 -> measuredSize
        (layoutSize ?: 0) > 0 -> layoutSize ?: fallbackSize
        else -> fallbackSize
    }
}
