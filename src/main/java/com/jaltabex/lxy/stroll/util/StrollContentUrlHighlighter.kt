/*
 * Finds web-address matches in text and keeps only those whose normalized form passes isLZhuHost.
 * Each kept match gets a clickable span in #5570B8 without underline, and a tap opens the address
 * through the app manager's browser intent. Matching runs on sourceContent, while span ranges are
 * clipped to both content and spannable lengths, so the strings may differ in length.
 */
package com.jaltabex.lxy.stroll.util

import android.content.Context
import android.graphics.Color
import android.text.Spannable
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import com.jaltabex.lxy.core.getAppManager
import com.jaltabex.lxy.uikit.link.Linkify
import unnamed.UrlConverter
import java.util.Locale

/**
 * Stroll 文本内域名识别与蓝紫色高亮。
 *
 * 仅高亮 isLZhuHost 命中的域名。
 */
object StrollContentUrlHighlighter {

    fun highlightUrls(
        spannable: Spannable,
        content: String,
        sourceContent: String = content
    ) {
        if (content.isEmpty() || sourceContent.isEmpty()) {
            return
        }

        // The color is parsed once per call and shared by every span.
        val color = Color.parseColor("#5570B8")
        val matcher = Linkify.PATTERN_CUSTOM_WEB.matcher(sourceContent)
        while (matcher.find()) {
            val start = matcher.start()
            val end = matcher.end()
            // Example: a match at 10..40 in a 35-character spannable gets a span of 10..35. A
            // match starting at or past the end is skipped.
            val safeEnd = minOf(end, content.length, spannable.length)
            if (start < 0 || start >= safeEnd) {
                continue
            }

            // The opened address still uses the full matched text, even when the span was clipped.
            val matchedUrl = sourceContent.substring(start, end)
            val normalizedUrl = normalizeUrl(matchedUrl)
            if (!getAppManager().config.dhidConfig.isLZhuHost(normalizedUrl)) {
                continue
            }

            spannable.setSpan(
                object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        openUrl(widget.context, normalizedUrl)
                    }

                    override fun updateDrawState(ds: TextPaint) {
                        super.updateDrawState(ds)
                        ds.color = color
                        ds.isUnderlineText = false
                    }
                },
                start,
                safeEnd,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
    }

    private fun normalizeUrl(rawUrl: String): String {
        val lowerUrl = rawUrl.lowercase(Locale.ROOT)
        val hasSupportedPrefix = Linkify.URL_WEB_PREFIXS.any(lowerUrl::startsWith)
        return if (hasSupportedPrefix) rawUrl else "http://$rawUrl"
    }

    internal fun openUrl(context: Context, url: String) {
        // runCatching swallows any failure to start the activity, so such a tap simply does
        // nothing.
        runCatching {
            context.startActivity(
                getAppManager().webview.getBrowserIntent(
                    UrlConverter.convert(url)
                )
            )
        }
    }

}
