/*
 * Models the entries of an interaction list as a sealed hierarchy of two variants, posts and
 * comments or replies, so a `when` over an item can cover both without an else branch. Comment
 * items also carry their post's type, media and cover.
 */
package com.jaltabex.lxy.stroll.account

import com.jaltabex.lxy.api.generate.all.api.stroll.stroll.StrollMedia

sealed class InteractionItem {

    /**
     * Only postId, authorId and coverUrl are required; an item built from just those is a
     * non-video post with zero likes that is not liked.
     */
    data class PostItem(
        val postId: String,
        val authorId: String,
        val coverUrl: String,
        val isVideo: Boolean = false,
        val likeCount: Int = 0,
        val isLiked: Boolean = false,
    ) : InteractionItem()

    /**
     * 评论/回复项。
     *
     * [commentId]：当前评论自身的 ID
     * [rootId]：根评论 ID
     * [toAuthorId]：被回复的评论作者 ID
     */
    data class CommentItem(
        val commentId: String,
        val postId: String,
        val postAuthorId: String,
        /** 帖子类型：2=视频 */
        val postType: Int,
        /** 根评论 ID */
        val rootId: Long,
        val authorId: String,
        val authorName: String,
        val authorAvatar: String,
        val content: String,
        /** 帖子媒体列表 */
        val mediaList: List<StrollMedia> = emptyList(),
        /** 目标帖子封面 */
        val targetCoverUrl: String = "",
        val time: String,
        val province: String = "",
        val toAuthorId: String = "",
        val toAuthorName: String = "",
    ) : InteractionItem() {

        /** 是否为视频帖子的评论 */
        val isVideoPost: Boolean
            get() = postType == 2
    }
}
