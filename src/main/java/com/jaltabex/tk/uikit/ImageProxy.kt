package com.jaltabex.tk.uikit

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.util.LruCache
import android.widget.ImageView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.IOException
import java.lang.ref.WeakReference
import java.net.HttpURLConnection
import java.net.URL

/**
 * Loads the image of a view from its ImageRequestSpec and shows it. The view and context are
 * held weakly; recently loaded bitmaps are kept in a shared memory cache by address.
 */
class ImageProxy(
    private val context: WeakReference<Context>,
    private val view: WeakReference<out ImageView>
) {
    companion object {
        private const val TIMEOUT_MS = 15_000

        /**
         * Sized in kilobytes: an eighth of the heap the process may use.
         */
        private val CACHE = object : LruCache<String, Bitmap>(
            (Runtime.getRuntime().maxMemory() / 1024 / 8).toInt()
        ) {
            override fun sizeOf(key: String, value: Bitmap): Int = value.byteCount / 1024
        }
    }

    /**
     * Loads and shows the image. True when it was shown, false when loading failed, null when
     * there is nothing to load (no view, no context or no address; the view then shows its
     * placeholder).
     */
    suspend fun update(): Boolean? {
        val v = view.get() ?: return null
        val spec = v as? ImageRequestSpec ?: return null
        val url = spec.url
        if (url == null) {
            withContext(Dispatchers.Main) { v.setImageDrawable(null) }
            return null
        }
        val ctx = context.get() ?: return null
        val headers = spec.headers
        val key = url.toString()
        val bitmap = CACHE.get(key) ?: withContext(Dispatchers.IO) {
            try {
                load(url, headers)
            } catch (e: IOException) {
                null
            }
        }?.also {
            CACHE.put(key, it)
        }
        if (bitmap == null) {
            return false
        }
        withContext(Dispatchers.Main) {
            // The address may have changed while loading; a stale image is not shown.
            if (spec.url == url) {
                v.setImageDrawable(BitmapDrawable(ctx.resources, bitmap))
            }
        }
        return true
    }

    private fun load(url: URL, headers: Map<String, String>?): Bitmap? {
        val conn = url.openConnection()
        conn.connectTimeout = TIMEOUT_MS
        conn.readTimeout = TIMEOUT_MS
        headers?.forEach { (k, v) -> conn.setRequestProperty(k, v) }
        try {
            if (conn is HttpURLConnection && conn.responseCode !in 200..299) {
                return null
            }
            return conn.getInputStream().use { BitmapFactory.decodeStream(it) }
        } finally {
            (conn as? HttpURLConnection)?.disconnect()
        }
    }
}
