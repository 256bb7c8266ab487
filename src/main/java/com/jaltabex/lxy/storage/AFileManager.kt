/*
 * Adds a download folder under the cache directory, created on first access.
 */
package com.jaltabex.lxy.storage

import com.jaltabex.tk.kernel.jvm.ensureAsDir

internal abstract class AFileManager : IFileManager {

    val downloadDirectory by lazy {
        cacheDirectory.resolve("download").also { it.ensureAsDir() }
    }
}
