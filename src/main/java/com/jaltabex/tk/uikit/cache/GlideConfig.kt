/*
 * Sets up Glide's caches when Glide applies this module. The memory cache is an LRU sized from the
 * context's memory class, and the disk cache is an LRU in a "glide" folder under
 * FileSystem.cacheDirectory, capped at Integer.MAX_VALUE bytes.
 */
package com.jaltabex.tk.uikit.cache

import android.content.Context
import androidx.annotation.Keep
import com.bumptech.glide.Glide
import com.bumptech.glide.GlideBuilder
import com.bumptech.glide.Registry
import com.bumptech.glide.load.engine.cache.DiskLruCacheFactory
import com.bumptech.glide.load.engine.cache.LruResourceCache
import com.bumptech.glide.module.GlideModule
import kotlin.io.resolve
import com.jaltabex.tk.kernel.core.FileSystem
import com.jaltabex.tk.kernel.core.memoryClass

/**
 * Modify the memory/disk cache configuration of the Glide.
 */
@Keep
class GlideConfig : GlideModule {

    /**
     * The memory cache gets half of memoryCacheSize, so it is an eighth of the memory class; 256
     * gives 33,554,432 bytes.
     */
    override fun applyOptions(context: Context, builder: GlideBuilder) {
        // Memory cache
        builder.setMemoryCache(LruResourceCache((memoryCacheSize(context) / 2).toLong()))
        // Disk cache
        builder.setDiskCache(
            DiskLruCacheFactory(
                FileSystem.cacheDirectory.resolve("glide").path,
                Integer.MAX_VALUE.toLong()
            )
        )

    }

    override fun registerComponents(context: Context, glide: Glide, registry: Registry) {

    }

    companion object {

        /**
         * Utility to calculate fixed-size memory cache.
         */
        fun memoryCacheSize(context: Context): Int {
            val deviceMemory = context.memoryClass
            // The value is scaled as megabytes into bytes and then quartered, so 256 gives
            // 67,108,864.
            return deviceMemory * 1024 * 1024 / 4
        }
    }

}
