/*
 * Lazily resolves the internal files and cache directories from the application context.
 */
package com.jaltabex.tk.kernel.core

import java.io.File

object FileSystem {

    val dataDirectory: File by lazy {
        getApplicationContext(appShared).filesDir
    }

    val cacheDirectory: File by lazy {
        getApplicationContext(appShared).cacheDir
    }
}
