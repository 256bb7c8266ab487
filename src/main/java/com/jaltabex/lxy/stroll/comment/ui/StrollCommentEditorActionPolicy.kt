/*
 * Rules for Enter: what counts as an Enter commit and whether content is sendable.
 */
package com.jaltabex.lxy.stroll.comment.ui

/**
 * Enter 仅作为评论发送手势使用，但真正是否发送必须由父层判定本次提交是否可发送。
 */
object StrollCommentEditorActionPolicy {
    fun isEnterInput(inputText: CharSequence?): Boolean {
        if (inputText == null) return false
        return inputText.toString() == "\n"
    }

    /**
     * Newlines are removed before trimming, so "\n \n" is not sendable but "a\n" is.
     */
    fun canSendByEnter(content: String): Boolean {
        val sanitized = content.replace("\n", "")
        return sanitized.trim().isNotEmpty()
    }
}
