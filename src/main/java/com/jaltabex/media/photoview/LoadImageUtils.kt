package com.jaltabex.media.photoview

import android.content.Context
import android.media.ExifInterface
import android.os.Handler
import android.os.Looper
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.GlideException
import unnamed.OnImageSizeReadyListener
import java.io.File

/**
 * Size and source resolution for the big image viewer.
 */
object LoadImageUtils {

    private val mainHandler = Handler(Looper.getMainLooper())

    private fun isWeb(url: String): Boolean = url.startsWith("http://") || url.startsWith("https://")

    /** Largest size worth decoding: twice the screen in each direction, for zooming in. */
    private fun maxSize(context: Context): IntArray {
        val metrics = context.resources.displayMetrics
        return intArrayOf(metrics.widthPixels * 2, metrics.heightPixels * 2)
    }

    /** EXIF rotation of a local image in degrees; 0 when unknown. */
    private fun rotationOf(path: String): Int = runCatching {
        when (ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
            ExifInterface.ORIENTATION_ROTATE_90 -> 90
            ExifInterface.ORIENTATION_ROTATE_180 -> 180
            ExifInterface.ORIENTATION_ROTATE_270 -> 270
            else -> 0
        }
    }.getOrDefault(0)

    /**
     * Tells the listener how to load the image: a URL is reported as web (to be fetched with
     * [loadWebImage]); a local file with its rotation. An empty url reports nothing.
     */
    fun loadImageForSize(context: Context, imageUrl: String?, listener: OnImageSizeReadyListener) {
        if (imageUrl.isNullOrEmpty()) return
        val size = maxSize(context)
        if (isWeb(imageUrl)) {
            listener.onGoLoad(imageUrl, size, true, 0)
        } else {
            val path = imageUrl.removePrefix("file://")
            listener.onGoLoad(path, size, false, rotationOf(path))
        }
    }

    /**
     * Fetches the image into Glide's disk cache off the main thread, then hands the cached file to
     * the size listener as a local image. A failed fetch is reported to the big image listener.
     */
    fun loadWebImage(
        context: Context,
        imageUrl: String?,
        onLoadBigImageListener: OnLoadBigImageListener,
        sizeListener: OnImageSizeReadyListener
    ) {
        if (imageUrl.isNullOrEmpty()) {
            onLoadBigImageListener.onLoadImageFailed(null)
            return
        }
        val appContext = context.applicationContext
        Thread({
            try {
                val file: File = Glide.with(appContext).downloadOnly().load(imageUrl).submit().get()
                val size = maxSize(appContext)
                val rotate = rotationOf(file.absolutePath)
                mainHandler.post { sizeListener.onGoLoad(file.absolutePath, size, false, rotate) }
            } catch (e: Exception) {
                val cause = (e.cause as? GlideException) ?: (e as? GlideException)
                mainHandler.post { onLoadBigImageListener.onLoadImageFailed(cause) }
            }
        }, "big-image-fetch").start()
    }
}
