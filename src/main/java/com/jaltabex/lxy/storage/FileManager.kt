/*
 * Roots data and cache at a region subfolder, e.g. "app" gives FileSystem.cacheDirectory/app; both
 * folders are created at construction.
 */
package com.jaltabex.lxy.storage

import com.jaltabex.tk.kernel.core.FileSystem
import com.jaltabex.tk.kernel.jvm.ensureAsDir
import java.io.File

internal class FileManager(region: String) : AFileManager() {

    override val dataDirectory: File =
        FileSystem.dataDirectory.resolve(region).also { it.ensureAsDir() }

    override val cacheDirectory: File =
        FileSystem.cacheDirectory.resolve(region).also { it.ensureAsDir() }
}
