/*
 * Marks a comment as top-level (value 0) or as a reply (value 1).
 */
package com.jaltabex.lxy.story.comment.bean

enum class CommentType(val value: Int) {
    TYPE_COMMENT(0),
    TYPE_REPLY(1)
}
