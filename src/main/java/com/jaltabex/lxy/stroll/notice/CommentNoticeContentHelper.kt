/*
 * Builds the text shown for a comment notice, adding a media marker when the comment's type is
 * image or video.
 */
package com.jaltabex.lxy.stroll.notice

import com.jaltabex.lxy.stroll.model.STROLL_MEDIA_TYPE_IMG
import com.jaltabex.lxy.stroll.model.STROLL_MEDIA_TYPE_VIDEO

object CommentNoticeContentHelper {

    private const val IMAGE_SUFFIX = "[图片]"
    private const val VIDEO_SUFFIX = "[视频]"

    fun buildDisplayContent(
        content: String,
        type: Int,
        isPlaceholderContent: Boolean
    ): String {
        val mediaSuffix = when (type) {
            STROLL_MEDIA_TYPE_IMG -> IMAGE_SUFFIX
            STROLL_MEDIA_TYPE_VIDEO -> VIDEO_SUFFIX
            else -> ""
        }
        // Types other than image or video return the content unchanged, whatever the placeholder
        // flag says.
        if (mediaSuffix.isEmpty()) {
            return content
        }
        // For placeholder content the marker replaces empty text and is never appended, so "hi"
        // stays "hi" and "" becomes the marker alone.
        if (isPlaceholderContent) {
            return if (content.isEmpty()) mediaSuffix else content
        }
        return content + mediaSuffix
    }
}
