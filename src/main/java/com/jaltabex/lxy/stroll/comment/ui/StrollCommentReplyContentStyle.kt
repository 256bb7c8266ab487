/*
 * Holds reply text and the character range of the reply name.
 */
package com.jaltabex.lxy.stroll.comment.ui

import kotlin.ranges.IntRange

data class StrollCommentReplyContentStyle(
    val fullText: String,
    val replyNameRange: IntRange,
)
