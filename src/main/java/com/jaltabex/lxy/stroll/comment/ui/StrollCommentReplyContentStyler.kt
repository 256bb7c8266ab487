/*
 * Builds reply text as prefix, reply name, separator, then content, and records where the name
 * sits so the caller can style it.
 */
package com.jaltabex.lxy.stroll.comment.ui

object StrollCommentReplyContentStyler {
    private const val PREFIX_TEXT = "回复 "
    private const val SEPARATOR_TEXT = "："

    fun build(
        replyName: String,
        displayContent: String,
    ): StrollCommentReplyContentStyle {
        val fullText = buildString {
            append(PREFIX_TEXT)
            append(replyName)
            append(SEPARATOR_TEXT)
            append(displayContent)
        }
        // Range is end-exclusive: a 3-char prefix and name "Ann" give 3 until 6.
        val start = PREFIX_TEXT.length
        val end = start + replyName.length
        return StrollCommentReplyContentStyle(
            fullText = fullText,
            replyNameRange = start until end,
        )
    }
}
