package com.jaltabex.media.photoview

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.bumptech.glide.load.engine.GlideException

/**
 * Big image loading tied to a lifecycle: results that arrive after the owner is destroyed are
 * dropped.
 */
object ImageLoadHelper {

    fun loadImage(
        context: Context,
        imageUrl: String?,
        listener: OnLoadBigImageListener,
        lifecycleOwner: LifecycleOwner
    ) {
        fun alive() = lifecycleOwner.lifecycle.currentState != Lifecycle.State.DESTROYED
        if (!alive()) return
        GlideBigImageHelper.loadImage(context, imageUrl, object : OnLoadBigImageListener {
            override fun onLoadImageSuccess(drawable: Drawable, filePath: String) {
                if (alive()) listener.onLoadImageSuccess(drawable, filePath)
            }

            override fun onLoadImageFailed(e: GlideException?) {
                if (alive()) listener.onLoadImageFailed(e)
            }
        })
    }
}
