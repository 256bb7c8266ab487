/*
 * Chooses the text shown for a comment: placeholder text is blanked only when media is attached,
 * and the visibility check reuses that result.
 */
package com.jaltabex.lxy.stroll.comment.ui

import com.jaltabex.lxy.api.generate.all.api.stroll.stroll.StrollMedia

/**
 * 评论展示内容规则：
 * - 占位文本仅在“有实际媒体内容”时不展示
 * - 若占位文本对应的媒体缺失，保留文本用于兜底展示
 */
object StrollCommentDisplayContentHelper {
    fun resolveDisplayContent(
        content: String,
        isPlaceholderContent: Boolean,
        mediaList: List<StrollMedia>
    ): String {
        // A placeholder with an empty media list keeps its text as a fallback.
        val shouldHidePlaceholder = isPlaceholderContent && mediaList.isNotEmpty()
        return if (shouldHidePlaceholder) "" else content
    }

    fun hasDisplayContent(
        content: String,
        isPlaceholderContent: Boolean,
        mediaList: List<StrollMedia>
    ): Boolean {
        // Whitespace-only text counts as no content, so "  " gives false even when it is not a
        // placeholder.
        return resolveDisplayContent(content, isPlaceholderContent, mediaList).trim().isNotEmpty()
    }
}
