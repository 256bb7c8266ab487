package com.jaltabex.lxy.moments.helper

import com.jaltabex.lxy.core.Global
import com.jaltabex.lxy.moments.model.Feed
import com.jaltabex.tk.kernel.core.ioThread
import com.jaltabex.tk.kernel.core.mainThread
import java.io.File
import java.io.ObjectInputStream
import java.io.ObjectOutputStream

/**
 * The moments list's copy of its last refreshed page, kept per account in the app's files, so
 * the list shows something before the first refresh returns. Reading and writing run on the IO
 * thread; a copy that can't be read counts as no copy.
 */
class MomentsCacheHelper {

    /** Told the cached feeds (empty when there are none) on the main thread. */
    fun interface LoadCallback {
        fun onLoaded(cached: List<@JvmSuppressWildcards Feed>)
    }

    private fun cacheFile(): File {
        val uid = Global.appManager.account.accountUid
        return File(Global.appShared.application.filesDir, "moments_feed_cache_$uid")
    }

    /** Replaces the copy with feeds (a copy of the list is written, not the list itself). */
    fun saveCache(feeds: List<Feed>?) {
        val file = cacheFile()
        val copy = ArrayList(feeds ?: emptyList())
        ioThread {
            synchronized(LOCK) {
                try {
                    ObjectOutputStream(file.outputStream().buffered()).use { it.writeObject(copy) }
                } catch (e: Exception) {
                    file.delete()
                }
            }
        }
    }

    fun loadCache(callback: LoadCallback) {
        val file = cacheFile()
        ioThread {
            val cached: List<Feed> = synchronized(LOCK) {
                try {
                    if (file.exists()) {
                        ObjectInputStream(file.inputStream().buffered()).use {
                            @Suppress("UNCHECKED_CAST")
                            (it.readObject() as? List<Feed>)?.let { list -> ArrayList(list) }
                        } ?: ArrayList()
                    } else {
                        ArrayList()
                    }
                } catch (e: Exception) {
                    ArrayList()
                }
            }
            mainThread { callback.onLoaded(cached) }
        }
    }

    private companion object {
        val LOCK = Any()
    }
}
