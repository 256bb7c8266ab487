/*
 * Keeps an in-memory comment list per story and keeps it in step with the server. A query builds a
 * flat list in which each top-level comment is followed by its replies. Posting and deleting then
 * edit that list in place. Each change stores the list in commentListMap, passes the new count to
 * StoryDataManager and posts the whole map to its LiveData so observers redraw. Every call
 * suspends and sends its network request through ioGet.
 */
package com.jaltabex.lxy.story.comment

import androidx.lifecycle.ViewModel
import com.jaltabex.lxy.api.generate.all.api.bff.story.ApiStoryCommentDelete
import com.jaltabex.lxy.api.generate.all.api.bff.story.ApiStoryCommentPost
import com.jaltabex.lxy.api.generate.all.api.bff.story.ApiStoryCommentQuery
import com.jaltabex.lxy.api.generate.all.api.bff.story.ApiStoryReportAdd
import com.jaltabex.lxy.api.story.apiStoryCommentDelete
import com.jaltabex.lxy.api.story.apiStoryCommentPost
import com.jaltabex.lxy.api.story.apiStoryCommentQuery
import com.jaltabex.lxy.api.story.apiStoryReport
import com.jaltabex.lxy.core.appManager
import com.jaltabex.lxy.story.StoryDataManager
import com.jaltabex.lxy.story.comment.bean.StoryCommentItem
import com.jaltabex.lxy.story.data.StoryCardData
import com.jaltabex.tk.kernel.core.ioGet

class CommentViewModel : ViewModel() {

    // key：storyId，value：评论列表
    private val commentListMap: MutableMap<Long, MutableList<StoryCommentItem>> = mutableMapOf()

    /**
     * Returns true once a list is stored for the story, even an empty one. postComment can also
     * store a list without a prior query.
     */
    fun hasLoadCommentList(storyCardData: StoryCardData): Boolean {
        return commentListMap.containsKey(storyCardData.storyId)
    }

    /**
     * 获取一个动态的评论列表
     */
    suspend fun storyCommentQuery(storyCardData: StoryCardData) {
        val gateway = appManager.network.gateway
        val data = ioGet {
            gateway.request(
                apiStoryCommentQuery().apply {
                    // The !! operators throw if storyId or uid is null, before any request is
                    // sent.
                    model.storyId = storyCardData.storyId!!
                    model.storyUid = storyCardData.uid!!
                }, ApiStoryCommentQuery.Response.Data::class
            )
        }.model
        val rootList = mutableListOf<StoryCommentItem>()
        val childCommentMap = mutableMapOf<Long, MutableList<StoryCommentItem>>()
        data.storyComments?.forEach {
            val item = StoryCommentItem.convert(it)
            // A toCommentId of 0 marks a top-level comment. Any other value makes the item a
            // reply, grouped under its oneLevelCommentId so it lands under that root.
            if (item.toCommentId == 0L) {
                rootList.add(item)
            } else {
                var children = childCommentMap[item.oneLevelCommentId] ?: mutableListOf()
                children.add(item)
                childCommentMap[item.oneLevelCommentId] = children
            }
        }

        // 主评论时间降序排列
        if (rootList.size > 1) rootList.sortByDescending { it.createTime }

        // 拼接评论列表
        val targetList = mutableListOf<StoryCommentItem>()
        // Example: roots A (time 5) and B (time 9), with replies to A at times 7 and 6, produce B,
        // A, A@6, A@7. Roots run newest first and replies oldest first under their root. Replies
        // whose oneLevelCommentId matches no root are left out.
        rootList.forEach { root ->
            targetList.add(root)

            val children = childCommentMap[root.commentId]
            children?.run {
                if (size > 1) sortBy { it.createTime }
                targetList.addAll(this)
            }

        }
        // Replaces any earlier list. The count passed on includes replies as well as roots.
        commentListMap[storyCardData.storyId!!] = targetList
        StoryDataManager.updateCommentCount(storyCardData.storyId!!, targetList.size)
        StoryDataManager.liveDataCommentListMap.postValue(commentListMap)
    }

    /**
     * 发送评论
     */
    suspend fun postComment(commentItem: StoryCommentItem): StoryCommentItem? {
        val gateway = appManager.network.gateway
        val comment = ioGet {
            gateway.request(
                apiStoryCommentPost().apply {
                    model.content = commentItem.content
                    model.storyId = commentItem.storyId
                    model.storyUid = commentItem.storyUid
                    model.toCommentId = commentItem.toCommentId
                    model.toCommentUid = commentItem.toCommentUid
                    model.oneLevelCommentId = commentItem.oneLevelCommentId
                }, ApiStoryCommentPost.Response.Data::class
            )
        }.model.storyComment

        // A response without a comment leaves the stored list and count untouched.
        if (comment == null) return null

        // fromProfile and toCommentUNickname come from the caller's item, not from the converted
        // response.
        val item = StoryCommentItem.convert(comment).apply {
            fromProfile = commentItem.fromProfile
            toCommentUNickname = commentItem.toCommentUNickname
        }

        // If no list is held yet, a new one is started and stored below.
        var targetList = commentListMap[comment.storyId] ?: mutableListOf()
        // 添加到列表
        if (comment.toCommentId != 0L) { // 如果是二级评论，需要将评论拉到对应的一级评论下
            // isOneLevelNode records whether the previous entry belonged to the target root's
            // group, meaning the root itself or one of its replies. The reply goes just before the
            // first entry after that group. Example: [A, a1, B] with a reply to A marks the flag
            // at A and a1, then inserts at index 2, giving [A, a1, new, B]. If the group runs to
            // the end, the reply is appended instead.
            var isOneLevelNode = false
            val size = targetList.size
            for (index in 0 until size) {
                val it = targetList[index]
                val isOldOneLevelNode = it.commentId == comment.oneLevelCommentId || it.oneLevelCommentId == comment.oneLevelCommentId
                if (isOneLevelNode && !isOldOneLevelNode) {
                    targetList.add(index, item)
                    break
                }

                // 遍历到最后一条仍未插入，则追加到列表末尾
                if (index == targetList.size - 1) {
                    targetList.add(item)
                } else {
                    isOneLevelNode = isOldOneLevelNode
                }
            }
        } else {// 如果是一级评论直接添加到列表头部
            // Prepending keeps roots newest first, matching the query's descending sort.
            targetList.add(0, item)
        }

        // The size is read after insertion, so the count includes the new comment.
        StoryDataManager.updateCommentCount(comment.storyId, targetList.size)
        commentListMap[comment.storyId] = targetList
        StoryDataManager.liveDataCommentListMap.postValue(commentListMap)

        return item
    }

    /**
     * 删除评论
     */
    suspend fun deleteComment(comment: StoryCommentItem) {
        val gateway = appManager.network.gateway
        val rsp = ioGet {
            gateway.request(
                apiStoryCommentDelete().apply {
                    model.commentId = comment.commentId
                    model.storyUid = comment.storyUid
                    model.storyId = comment.storyId
                }, ApiStoryCommentDelete.Response::class
            )
        }
        val commentList = commentListMap[comment.storyId]

        // If no list is held for the story, nothing changes locally and no count or LiveData
        // update happens.
        commentList?.run {
            // 移除评论
            iterator().run {
                while (hasNext()) {
                    val commentItem = next()
                    // Removes the comment and every entry whose oneLevelCommentId equals its id.
                    // Deleting a top-level comment therefore also drops its replies.
                    if (commentItem.commentId == comment.commentId || commentItem.oneLevelCommentId == comment.commentId) remove()
                }
            }
            commentListMap[comment.storyId] = this

            // 更新评论数量
            StoryDataManager.updateCommentCount(storyId = comment.storyId, commentCount = this.size)
            StoryDataManager.liveDataCommentListMap.postValue(commentListMap)
        }
    }

    /**
     * 投诉动态
     */
    suspend fun reportStoryContent(toComment: StoryCommentItem, desc: String = ""): Boolean {
        // Of toComment, only the storyId is sent.
        val gateway = appManager.network.gateway
        val rsp = ioGet {
            gateway.request(
                apiStoryReport().apply {
                    model.storyId = toComment.storyId
                    model.reportCat = 10
                    model.reportType = 1011
                    model.reportDesc = desc
                }, ApiStoryReportAdd.Response.Data::class
            )
        }
        // Returns true only when the response status is 0.
        return rsp.model.status == 0
    }
}
