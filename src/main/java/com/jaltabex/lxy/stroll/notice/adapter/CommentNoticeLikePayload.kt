/*
 * Marks an adapter update in which only a comment's like state changed.
 */
package com.jaltabex.lxy.stroll.notice.adapter

data class CommentNoticeLikePayload(val isLiked: Boolean)
