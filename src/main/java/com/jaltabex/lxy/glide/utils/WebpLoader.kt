package com.jaltabex.lxy.glide.utils

import android.graphics.drawable.Drawable
import android.widget.ImageView
import androidx.annotation.DrawableRes
import com.bumptech.glide.Glide
import com.bumptech.glide.integration.webp.decoder.WebpDrawable
import com.bumptech.glide.request.target.DrawableImageViewTarget
import com.bumptech.glide.request.transition.Transition

/**
 * Plays animated WebP resources.
 */
object WebpLoader {
    /**
     * Shows the resource in the view and plays it [loopCount] times (0 or less: forever); a still
     * image is just shown.
     */
    @JvmStatic
    fun load(@DrawableRes resId: Int, imageView: ImageView, loopCount: Int) {
        Glide.with(imageView).load(resId).into(object : DrawableImageViewTarget(imageView) {
            override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                if (resource is WebpDrawable) {
                    resource.loopCount = if (loopCount > 0) loopCount else WebpDrawable.LOOP_FOREVER
                }
                super.onResourceReady(resource, transition)
            }
        })
    }
}
