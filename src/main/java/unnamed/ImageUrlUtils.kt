package unnamed

import android.text.TextUtils
import android.view.View
import java.io.File

/**
 * Urls of pictures on the image store (Qiniu): asking for a scaled copy (imageView2, mode 2: fit
 * in w x h) or a scaled WebP copy, and making a stored url loadable. A url that already carries a
 * query, or a local path, is left as it is for the scaling calls.
 */
object ImageUrlUtils {

    private fun isRemote(url: String): Boolean =
        url.startsWith("http://", true) || url.startsWith("https://", true)

    /** A usable picture: a remote url, or a local file that exists. */
    @JvmStatic
    fun isValid(path: String?): Boolean {
        if (path.isNullOrBlank()) return false
        return isRemote(path) || path.startsWith("//") || File(path).isFile
    }

    /**
     * The url to load: a scheme-relative url ("//host/x") gets "https:", a remote url or a local
     * path stays as it is; null or blank gives "".
     */
    @JvmStatic
    fun resolveUrl(url: String?): String {
        if (url.isNullOrBlank()) return ""
        val s = url.trim()
        return if (s.startsWith("//")) "https:$s" else s
    }

    /** The url of a copy scaled to fit width x height; null or blank gives null. */
    @JvmStatic
    fun processUrl(width: Int, height: Int, url: String?): String? {
        if (TextUtils.isEmpty(url) || url!!.isBlank()) return null
        val s = resolveUrl(url)
        if (!isRemote(s) || s.contains('?') || width <= 0 || height <= 0) return s
        return "$s?imageView2/2/w/$width/h/$height"
    }

    /** As processUrl, with the copy in WebP format; null or blank gives "". */
    @JvmStatic
    fun generateWebpUrl(width: Int, height: Int, url: String?): String {
        val scaled = processUrl(width, height, url) ?: return ""
        return if (scaled.contains("?imageView2/")) "$scaled/format/webp" else scaled
    }

    /**
     * As generateWebpUrl, sized to the view that shows the picture (its laid-out width and
     * height); a view not laid out yet (or none) gives the url unscaled.
     */
    @JvmStatic
    fun generateWebpUrl(view: View?, url: String?): String =
        generateWebpUrl(view?.width ?: 0, view?.height ?: 0, url)
}
