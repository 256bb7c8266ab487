/*
 * Declares the callbacks a comment list raises to its host: taps on root comments, replies,
 * avatars and attached media, long presses, likes, expanding replies, retrying a failed load of
 * more root comments, and taps on a page state.
 */
package com.jaltabex.lxy.stroll.comment.ui

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.jaltabex.lxy.api.generate.all.api.stroll.stroll.StrollMedia
import com.jaltabex.lxy.stroll.comment.model.CommentAuthor
import com.jaltabex.lxy.stroll.comment.model.CommentItem
import com.jaltabex.lxy.uikit.listui.list.PageState

/**
 * 评论区交互监听：点击 / 长按 / 点赞 / 展开更多回复 / 重试加载等交互回调。
 */
interface CommentActionListener {
    fun onRootCommentClick(commentId: String, authorUid: String, authorName: String)
    fun onAvatarClick(author: CommentAuthor)
    /**
     * Unlike onRootCommentClick, this passes the root comment id along with the reply's own id, so
     * both levels of the thread reach the handler.
     */
    fun onReplyClick(replyCommentId: String, rootCommentId: String, authorUid: String, authorName: String)
    /**
     * Hands over the whole media list with the tapped start index and the RecyclerView showing it.
     */
    fun onCommentMediaClick(
        mediaList: List<StrollMedia>,
        startPosition: Int,
        sourceRecyclerView: RecyclerView
    )

    fun onExpandReplies(rootCommentId: String)

    fun onLongPress(comment: CommentItem, isSelf: Boolean, isPostAuthor: Boolean, anchorView: View)
    fun onLikeClick(comment: CommentItem)
    fun onRetryLoadMoreRoot()
    fun onStateClick(pageState: PageState.State)
}
