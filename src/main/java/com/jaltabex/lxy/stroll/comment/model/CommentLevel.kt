package com.jaltabex.lxy.stroll.comment.model

/** 评论层级 */
enum class CommentLevel { ROOT, REPLY }
