package com.jaltabex.tk.kernel.jvm

import java.io.File

/**
 * False when a regular file already holds the path, or when mkdirs cannot create the directory and
 * its parents.
 */
fun File.ensureAsDir(): Boolean {

    return when {
        isFile -> false
        isDirectory -> true
        else -> mkdirs()
    }
}
