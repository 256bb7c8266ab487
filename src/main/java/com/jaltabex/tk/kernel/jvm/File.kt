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

/**
 * False when a directory already holds the path or the file cannot be created; the parent
 * directories are created first.
 */
fun File.ensureAsFile(): Boolean {
    return when {
        isDirectory -> false
        isFile -> true
        else -> (parentFile?.ensureAsDir() ?: true) && createNewFile()
    }
}

/**
 * Every file and directory under dir, walked top-down, each with its path relative to dir.
 */
fun ListDirectory(dir: File): List<PathInfo> {
    return dir.walkTopDown()
        .filter { it != dir }
        .map { PathInfo(it.toURI().toURL(), it.relativeTo(dir), it.isFile) }
        .toList()
}
