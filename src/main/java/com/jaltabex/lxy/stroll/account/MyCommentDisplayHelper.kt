/*
 * Stateless rules that MyCommentAdapter applies per row: whether a comment is a reply, which text
 * to show, whether to show media, how the time line reads, and the reply prefix format.
 */
package com.jaltabex.lxy.stroll.account

import com.jaltabex.lxy.stroll.comment.ui.StrollCommentMetaDisplayHelper

object MyCommentDisplayHelper {

    private const val REPLY_PREFIX = "回复了"
    private const val REPLY_SEPARATOR = "："
    private const val IMAGE_SUFFIX = "[图片]"
    private const val TIME_PROVINCE_SEPARATOR = " "

    fun isReplyComment(
        rootId: Long,
        toAuthorId: String,
        toAuthorName: String,
        postAuthorId: String
    ): Boolean {
        // A reply needs all three: rootId above 0, a non-empty target author id and a non-blank
        // target name. With rootId 0 the result is false whatever the names are.
        return rootId > 0L && toAuthorId.isNotEmpty() && toAuthorName.isNotBlank()
    }

    fun buildDisplayContent(
        content: String,
        hasMedia: Boolean,
        isReplyComment: Boolean
    ): String {
        // Trimming is used only for the checks below; every non-empty result returns the original,
        // untrimmed content.
        val normalizedContent = content.trim()
        return when {
            !hasMedia -> content
            // With media attached, text that is blank or equals the image marker after trimming
            // becomes "". For example, " [图片] " gives "", while the same text without media is
            // returned unchanged.
            normalizedContent.isEmpty() || normalizedContent == IMAGE_SUFFIX -> ""
            else -> content
        }
    }

    fun shouldShowMedia(hasMedia: Boolean, isReplyComment: Boolean): Boolean = hasMedia

    fun buildTimeText(time: String, province: String): String {
        val provinceText = StrollCommentMetaDisplayHelper.resolveProvinceText(province)
        // When the province helper returns null the time stands alone; otherwise a single space
        // joins time and province.
        return if (provinceText == null) time else time + TIME_PROVINCE_SEPARATOR + provinceText
    }

    fun buildReplyContent(toAuthorName: String, displayContent: String): String {
        return "$REPLY_PREFIX@$toAuthorName$REPLY_SEPARATOR$displayContent"
    }
}
