/*
 * Gives callers one object for opening, closing and querying the comment sheet, and forwards every
 * call to a StrollFeedCommentSheetController created at construction. The two show methods differ
 * only in how they fill StrollCommentSheetConfig. One takes raw post and author ids plus an
 * optional reply target. The other takes a whole PostItem, derives the media type from it and
 * forces the header on. Call destroy when the host goes away so the controller releases its views.
 */
package com.jaltabex.lxy.stroll.comment

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import com.jaltabex.lxy.stroll.comment.ui.StrollCommentReplyTarget
import com.jaltabex.lxy.stroll.comment.ui.StrollCommentSheetConfig
import com.jaltabex.lxy.stroll.model.PostItem
import com.jaltabex.lxy.stroll.util.StrollEventTracker

/**
 * 同层首页评论底抽的外部入口。
 */
class StrollCommentControl(
    private val activity: FragmentActivity,
    lifecycleOwner: LifecycleOwner = activity
) {

    /**
     * Built here, so its back-press callback is registered with lifecycleOwner as soon as this
     * object exists; lifecycleOwner defaults to the activity itself.
     */
    private val commentSheetController = StrollFeedCommentSheetController(activity, lifecycleOwner)

    fun destroy() {
        commentSheetController.destroy()
    }

    fun hideComment() {
        commentSheetController.hideComment()
    }

    fun isShowing(): Boolean {
        return commentSheetController.isShowing()
    }

    fun showComment(
        postId: String,
        postUid: String,
        source: String? = null,
        category: String? = null,
        position: Int? = null,
        mediaType: String? = null,
        initialReplyTarget: StrollCommentReplyTarget? = null,
        onCommentCountChanged: ((Int) -> Unit)? = null
    ) {
        commentSheetController.showComment(
            StrollCommentSheetConfig(
                postId = postId,
                postUid = postUid,
                trackingSource = source,
                trackingCategory = category,
                trackingPosition = position,
                trackingMediaType = mediaType,
                initialReplyTarget = initialReplyTarget,
                onCommentCountChanged = onCommentCountChanged
            )
        )
    }

    /**
     * Unlike showComment, this passes no reply target but supplies the PostItem for the header
     * along with avatar and follow click handlers.
     */
    fun showImmersiveComment(
        postItem: PostItem,
        source: String? = null,
        category: String? = null,
        position: Int? = null,
        onHeaderAvatarClick: ((PostItem) -> Unit)? = null,
        onHeaderFollowClick: ((PostItem) -> Unit)? = null,
        onCommentCountChanged: ((Int) -> Unit)? = null
    ) {
        // forceShowHeader also makes the controller size the sheet to 80% of the screen height
        // instead of 68%.
        commentSheetController.showComment(
            StrollCommentSheetConfig(
                postId = postItem.id,
                postUid = postItem.uid,
                trackingSource = source,
                trackingCategory = category,
                trackingPosition = position,
                trackingMediaType = StrollEventTracker.getMediaType(postItem),
                forceShowHeader = true,
                headerPostItem = postItem,
                onHeaderAvatarClick = onHeaderAvatarClick,
                onHeaderFollowClick = onHeaderFollowClick,
                onCommentCountChanged = onCommentCountChanged
            )
        )
    }
}
