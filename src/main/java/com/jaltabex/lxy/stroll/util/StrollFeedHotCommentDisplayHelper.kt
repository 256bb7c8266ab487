/*
 * Builds the text shown for a hot comment under a feed post: an author prefix ending in a
 * full-width colon, the trimmed content, and, for image comments, a tail of the marker plus an
 * action label. When the whole string would run past two lines at the given width,
 * buildDisplayText shortens only the body (prefix plus content), adds an ellipsis and keeps the
 * image tail whole. Line width is estimated per character through the caller's TextMeasurer.
 */
package com.jaltabex.lxy.stroll.util

import com.jaltabex.lxy.stroll.model.PostHotCommentItem

object StrollFeedHotCommentDisplayHelper {

    /**
     * Width of one character in pixels; fitsInLines adds these up one by one, so kerning between
     * characters is not counted.
     */
    interface TextMeasurer {
        fun measure(character: Char): Float
    }

    /**
     * Unicode object replacement character placed in the image tail; it is public so callers can
     * find it in the built text.
     */
    const val IMAGE_MARKER = "\uFFFC"
    /**
     * Label appended after the marker in the image tail.
     */
    const val IMAGE_ACTION_TEXT = "查看图片"

    private const val MAX_LINE_COUNT = 2
    private const val ELLIPSIS = "..."

    fun hasDisplayContent(comment: PostHotCommentItem?): Boolean {
        if (comment == null) {
            return false
        }
        // A comment with blank text still counts when it is an image comment, since the image tail
        // alone can be shown.
        return resolveContentText(comment).isNotBlank() || isImageComment(comment)
    }

    fun isImageComment(comment: PostHotCommentItem): Boolean {
        return comment.isImageComment
    }

    fun resolveAuthorDisplayName(comment: PostHotCommentItem): String {
        return formatDisplayName(comment.authorName.trim())
    }

    fun resolveContentText(comment: PostHotCommentItem): String {
        // Placeholder text is dropped only for image comments, so they show just the image tail;
        // placeholder text on other comments is kept.
        if (comment.isPlaceholderContent && isImageComment(comment)) {
            return ""
        }
        return comment.content.trim()
    }

    fun buildDisplayText(
        comment: PostHotCommentItem,
        availableWidthPx: Int,
        textMeasurer: TextMeasurer
    ): String {
        val prefix = buildPrefix(comment)
        val contentText = resolveContentText(comment)
        val imageTail = buildImageTail(comment)
        val bodyText = prefix + contentText
        val fullText = buildString {
            append(bodyText)
            append(imageTail)
        }

        // A zero or negative width skips measuring and returns the text without truncation.
        if (availableWidthPx <= 0 || fitsInLines(fullText, availableWidthPx, textMeasurer)) {
            return fullText
        }

        // Binary search for the longest prefix of the body text that still fits with the ellipsis and tail
        var low = 0
        // If no length fits, bestLength stays 0 and the result is just the ellipsis plus the tail,
        // even when that still overflows.
        var high = bodyText.length
        var bestLength = 0
        while (low <= high) {
            val mid = (low + high) / 2
            val candidate = buildString {
                append(bodyText.take(mid).trimEnd())
                append(ELLIPSIS)
                append(imageTail)
            }
            if (fitsInLines(candidate, availableWidthPx, textMeasurer)) {
                bestLength = mid
                low = mid + 1
            } else {
                high = mid - 1
            }
        }

        return buildString {
            append(bodyText.take(bestLength).trimEnd())
            append(ELLIPSIS)
            append(imageTail)
        }
    }

    private fun buildPrefix(comment: PostHotCommentItem): String {
        // A blank author name gives no prefix rather than a lone colon; an author "abc" gives
        // "abc：".
        return resolveAuthorDisplayName(comment).takeIf { it.isNotEmpty() }?.let { "${it}：" }.orEmpty()
    }

    private fun buildImageTail(comment: PostHotCommentItem): String {
        if (!isImageComment(comment)) {
            return ""
        }
        // The space goes before the marker only when there is text, so an image-only comment
        // starts directly with the marker.
        val separator = if (resolveContentText(comment).isNotBlank()) " " else ""
        return "$separator$IMAGE_MARKER $IMAGE_ACTION_TEXT"
    }

    private fun fitsInLines(text: String, availableWidthPx: Int, textMeasurer: TextMeasurer): Boolean {
        if (text.isEmpty()) {
            return true
        }

        var lineCount = 1
        var currentLineWidth = 0f

        for (character in text) {
            if (character == '\n') {
                lineCount += 1
                currentLineWidth = 0f
                continue
            }

            val characterWidth = textMeasurer.measure(character)
            if (currentLineWidth > 0f && currentLineWidth + characterWidth > availableWidthPx) {
                lineCount += 1
                currentLineWidth = characterWidth
            } else {
                currentLineWidth += characterWidth
            }

            // Returns as soon as a third line begins, so the rest of the text is not measured.
            if (lineCount > MAX_LINE_COUNT) {
                return false
            }
        }

        return true
    }
}
