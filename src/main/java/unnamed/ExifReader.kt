package unnamed

import android.content.Context
import android.net.Uri
import androidx.exifinterface.media.ExifInterface

/**
 * Reads the EXIF data of a local image, given as a path or a file:// / content:// URI.
 */
object ExifReader {
    /** The image's EXIF data; null when it cannot be read. */
    @JvmStatic
    fun read(context: Context?, path: String?): ExifInterface? {
        if (path.isNullOrEmpty()) return null
        return runCatching {
            if (path.startsWith("content://") && context != null) {
                context.contentResolver.openInputStream(Uri.parse(path))?.use { ExifInterface(it) }
            } else {
                ExifInterface(path.removePrefix("file://"))
            }
        }.getOrNull()
    }
}
