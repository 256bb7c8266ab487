package unnamed

import java.io.Closeable
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.util.Locale

/**
 * Small file helpers: existence checks for local paths, copying one file onto another, creating a
 * target file with its parent folders, quiet closing, and file name/size formatting.
 */
object FileCopier {

    /** True when path names an existing regular file. */
    @JvmStatic
    fun exists(path: String?): Boolean {
        if (path.isNullOrEmpty()) return false
        return File(path).isFile
    }

    @JvmStatic
    fun checkFile(path: String?): Boolean = exists(path)

    /** The path itself when it names an existing file, otherwise null. */
    @JvmStatic
    fun resolvePath(path: String?): String? = if (exists(path)) path else null

    @JvmStatic
    fun resolveLocalPath(path: String?): String? = resolvePath(path)

    @JvmStatic
    fun toLocalPath(path: String?): String? = resolvePath(path)

    @JvmStatic
    fun copy(path: String?): String? = resolvePath(path)

    /**
     * A File for path whose parent folders exist; an existing file at path is kept (copying onto
     * it overwrites its content). Throws when the file cannot be created.
     */
    @JvmStatic
    @Throws(IOException::class)
    fun createFile(path: String): File {
        val file = File(path)
        file.parentFile?.let { if (!it.exists()) it.mkdirs() }
        if (!file.exists()) {
            file.createNewFile()
        }
        return file
    }

    @JvmStatic
    @Throws(IOException::class)
    fun createTargetFile(path: String): File = createFile(path)

    /** Copies source's bytes onto target. False when source is missing or any IO step fails. */
    @JvmStatic
    fun copy(source: File?, target: File?): Boolean {
        if (source == null || target == null || !source.isFile) return false
        return try {
            target.parentFile?.let { if (!it.exists()) it.mkdirs() }
            FileInputStream(source).use { input ->
                FileOutputStream(target).use { output ->
                    input.copyTo(output)
                    output.flush()
                }
            }
            true
        } catch (e: IOException) {
            e.printStackTrace()
            false
        }
    }

    @JvmStatic
    fun copyFile(source: File?, target: File?): Boolean = copy(source, target)

    @JvmStatic
    fun closeQuietly(closeable: Closeable?) {
        if (closeable == null) return
        try {
            closeable.close()
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    @JvmStatic
    fun closeSafely(closeable: Closeable?) = closeQuietly(closeable)

    /** A uri the image loader accepts: local paths get the file:// scheme, others pass as they are. */
    @JvmStatic
    fun toImageUri(url: String?): String {
        if (url.isNullOrEmpty()) return ""
        return if (url.startsWith("/")) "file://$url" else url
    }

    /** The text after the last '.' of the name, or "" when it has none. */
    @JvmStatic
    fun getFileExtName(fileName: String?): String {
        if (fileName.isNullOrEmpty()) return ""
        val dot = fileName.lastIndexOf('.')
        if (dot < 0 || dot == fileName.length - 1) return ""
        return fileName.substring(dot + 1)
    }

    /** The file's extension, or null when its name has none. */
    @JvmStatic
    fun getFileExtension(file: File?): String? = getFileExtName(file?.name).ifEmpty { null }

    /** A byte count as "512B", "1.5KB", "2.0MB" or "1.2GB". */
    @JvmStatic
    fun formatFileSize(size: Long): String {
        if (size < 1024) return "${maxOf(size, 0L)}B"
        val kb = size / 1024.0
        if (kb < 1024) return String.format(Locale.US, "%.1fKB", kb)
        val mb = kb / 1024.0
        if (mb < 1024) return String.format(Locale.US, "%.1fMB", mb)
        return String.format(Locale.US, "%.1fGB", mb / 1024.0)
    }
}
