package com.jaltabex.lxy.uikit.link

import android.util.Patterns
import java.util.regex.Pattern

/**
 * Web link recognition in user text.
 */
object Linkify {
    /** Web addresses with or without a scheme (e.g. "example.com/a", "https://example.com"). */
    @JvmField
    val PATTERN_CUSTOM_WEB: Pattern = Patterns.WEB_URL

    /** Schemes (lower case) a recognised address may already start with. */
    @JvmField
    val URL_WEB_PREFIXS: Array<String> = arrayOf("http://", "https://", "rtsp://")
}
