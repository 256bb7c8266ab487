/*
 * Supplies a replacement for ZipEntry.getName, registered through the swizzle annotations, that
 * logs a warning and rewrites any ".." in the entry name.
 */
package com.jaltabex.tk.kernel.security.swizzle

import com.jaltabex.tk.kernel.annotation.SwizzleClass
import com.jaltabex.tk.kernel.annotation.SwizzleMethod
import com.jaltabex.tk.kernel.jvm.Logger
import com.jaltabex.tk.kernel.security.ASwizzle
import java.util.zip.ZipEntry

@SwizzleClass(category = "security", value = java.util.zip.ZipEntry::class)
object SwZipEntry: ASwizzle() {

    // Replaces ".." in entry names so extraction cannot escape the target directory
    @SwizzleMethod("getName")
    fun getName(entry: ZipEntry): String? {
        // A null name is returned as null without logging.
        val name = entry.name ?: return null
        return if (name.contains("..")) {
            Logger.warn("jvm", "解压的zip目录包含 .. 目录跳转的不安全行为")
            // Every occurrence is replaced left to right, so "a/../b" becomes "a/unsafe/b" and
            // "..." becomes "unsafe.".
            name.replace("..", "unsafe")
        } else {
            name
        }
    }
}
