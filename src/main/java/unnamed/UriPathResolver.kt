package unnamed

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import android.provider.MediaStore

/**
 * File path behind a URI: file:// gives its path, content:// the media store's file column.
 */
object UriPathResolver {
    /** Null when the URI has no file path this process can see. */
    @JvmStatic
    fun resolve(context: Context?, uri: Uri?): String? {
        if (uri == null) return null
        return when (uri.scheme) {
            null, ContentResolver.SCHEME_FILE -> uri.path
            ContentResolver.SCHEME_CONTENT -> {
                context ?: return null
                @Suppress("DEPRECATION")
                runCatching {
                    context.contentResolver.query(uri, arrayOf(MediaStore.MediaColumns.DATA), null, null, null)?.use {
                        if (it.moveToFirst()) it.getString(0) else null
                    }
                }.getOrNull()
            }
            else -> null
        }
    }
}
