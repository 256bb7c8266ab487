/*
 * Holds one story comment in parcelable form. convert builds it from an API StoryComment by
 * copying each field, replacing nicknames with local contact display names when a cached contact
 * exists, and deriving commentType from oneLevelCommentId.
 */
package com.jaltabex.lxy.story.comment.bean

import android.os.Parcelable
import androidx.annotation.Keep
import com.jaltabex.lxy.api.generate.all.api.bff.story.StoryComment
import com.jaltabex.lxy.core.appManager
import kotlinx.parcelize.Parcelize

@Keep
@Parcelize
class StoryCommentItem : Parcelable {
    @Keep
    var commentId: Long = 0

    @Keep
    var content: String = ""

    @Keep
    var createTime: Long = 0

    @Keep
    var fromUid: String = ""

    @Keep
    var storyId: Long = 0

    @Keep
    var storyUid: String = ""

    @Keep
    var toCommentId: Long = 0

    @Keep
    var toCommentUid: String = ""

    @Keep
    var toCommentUNickname: String = ""

    @Keep
    var updateTime: Long = 0

    @Keep
    var oneLevelCommentId: Long = 0

    @Keep
    var fromProfile: UserProfile? = null

    /**
     * convert never sets this, so it stays null after conversion.
     */
    var replies: List<StoryCommentItem>? = null

    var commentType: CommentType = CommentType.TYPE_COMMENT

    companion object {
        fun convert(comment: StoryComment): StoryCommentItem {
            val item = StoryCommentItem()
            item.commentId = comment.commentId
            item.content = comment.content
            item.fromUid = comment.fromUid
            item.storyId = comment.storyId
            item.storyUid = comment.storyUid
            item.toCommentUid = comment.toCommentUid
            // 拿本地通讯录的备注
            item.toCommentUNickname = appManager.contact.getContactFromCache(comment.toCommentUid)
                ?.getNameForShow(comment.toCommentUNickname) ?: comment.toCommentUNickname
            item.toCommentId = comment.toCommentId
            item.oneLevelCommentId = comment.oneLevelCommentId
            item.createTime = comment.createTime
            item.updateTime = comment.updateTime
            // When the API comment has no profile, fromProfile stays null.
            val entityProfile = comment.fromProfile
            if (entityProfile != null) {
                val profile = UserProfile()
                profile.followFlag = entityProfile.followFlag
                profile.headIconUrl = entityProfile.headIconUrl
                profile.sex = entityProfile.sex
                profile.signature = entityProfile.signature
                // 拿本地通讯录的备注
                profile.nickname =
                    appManager.contact.getContactFromCache(item.fromUid)
                        ?.getNameForShow(entityProfile.nickname) ?: entityProfile.nickname
                item.fromProfile = profile
            }
            // A positive oneLevelCommentId means the item sits under a top-level comment; for
            // example, 42 gives TYPE_REPLY, while 0 gives TYPE_COMMENT.
            item.commentType = if (item.oneLevelCommentId > 0) {
                CommentType.TYPE_REPLY
            } else {
                CommentType.TYPE_COMMENT
            }
            return item
        }
    }

    /**
     * Returns true when the commenter's uid string equals the story owner's uid.
     */
    fun isAuthor(): Boolean {
        return fromUid == storyUid
    }

    // 评论第三级
    fun isThirdLevel(): Boolean {
        // A reply is third-level when it answers another reply instead of its top-level comment.
        // For example, oneLevelCommentId 10 with toCommentId 10 is second-level, and toCommentId
        // 15 is third-level; a top-level comment with both set to 0 gives false.
        return oneLevelCommentId != toCommentId
    }
}
