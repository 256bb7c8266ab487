package com.jaltabex.lxy.gallery.loader

import kotlinx.coroutines.delay

open class SharingLoader {

    /**
     * Volatile so endLoading() from another thread stops the loop; it is never reset to true.
     */
    @Volatile
    private var isLoading = true

    // Suspends until endLoading() is called, polling every 100 ms
    open suspend fun preparing() {
        while (isLoading) {
            delay(100)
        }
    }

    fun endLoading() {
        isLoading = false
    }
}
