/*
 * Describes one media entry for the browser: its type, cover and source URLs, and a loose
 * key-value map for extra data such as width and height. Values can be stored as strings or as
 * typed values, and the typed readers accept both forms. They return null when a value is missing,
 * of another type or unparsable.
 */
package com.jaltabex.lxy.gallery.browser.model

/**
 * The default id comes from System.nanoTime(), so items built without an id normally differ;
 * data-class equality also compares the mutable map.
 */
data class BrowserMediaItem @JvmOverloads constructor(
    val id: Long = System.nanoTime(),
    val mediaType: MediaType,
    val coverUrl: String?,
    val sourceUrl: String?,
    val map: HashMap<String, Any> = HashMap<String, Any>()
) {
    val isVideo: Boolean
        get() = this.mediaType == MediaType.MEDIA_TYPE_VIDEO


    // <editor-fold desc="width, height">
    val mediaWidth: Int
        get() = optExtAsInt(EXTRA_BROWSER_MEDIA_WIDTH) ?: 0
    /**
     * Falls back to 0 when the height is absent or unparsable, so a stored "abc" reads as 0.
     */
    val mediaHeight: Int
        get() = optExtAsInt(EXTRA_BROWSER_MEDIA_HEIGHT) ?: 0

    fun putMediaWidth(width: String) {
        map[EXTRA_BROWSER_MEDIA_WIDTH] = width
    }

    fun putMediaWidth(width: Int) {
        map[EXTRA_BROWSER_MEDIA_WIDTH] = width
    }

    fun putMediaHeight(height: String) {
        map[EXTRA_BROWSER_MEDIA_HEIGHT] = height
    }

    fun putMediaHeight(height: Int) {
        map[EXTRA_BROWSER_MEDIA_HEIGHT] = height
    }
    // </editor-fold>

    // <editor-fold desc="additional parameters">
    fun putExt(key: String, value: Any) {
        map[key] = value
    }

    fun optExtAsBoolean(key: String): Boolean? {
        return when (val value = map[key]) {
            is String -> value.toBoolean()
            is Boolean -> value
            else -> null
        }
    }

    /**
     * A stored Long is not converted and yields null, while "42" yields 42.
     */
    fun optExtAsInt(key: String): Int? {
        return when (val value = map[key]) {
            is String -> runCatching { value.toInt() }.getOrNull()
            is Int -> value
            else -> null
        }
    }

    fun optExtAsLong(key: String): Long? {
        return when (val value = map[key]) {
            is String -> runCatching { value.toLong() }.getOrNull()
            is Long -> value
            else -> null
        }
    }

    fun optExtAsString(key: String): String? {
        return when (val value = map[key]) {
            is String -> value
            else -> null
        }
    }

    fun optExt(key: String): Any? {
        return map[key]
    }
    // </editor-fold>

    companion object {
        private const val EXTRA_BROWSER_MEDIA_WIDTH = "extra_browser_media_width"
        private const val EXTRA_BROWSER_MEDIA_HEIGHT = "extra_browser_media_height"
    }
}
