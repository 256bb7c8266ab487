package com.jaltabex.lxy.story.comment

import com.jaltabex.lxy.story.comment.bean.StoryCommentItem

/**
 * 评论侦听器
 */
interface OnCommentListener {
    /**
     * 开始回复某条评论
     */
    fun onStartComment(toComment: StoryCommentItem, position: Int)

    /**
     * 侦听页面显示的评论
     */
    fun onShowItem(toComment: StoryCommentItem, position: Int)

    /**
     * 显示评论的操作菜单
     */
    fun showOptionsMenu(toComment: StoryCommentItem, position: Int)
}
