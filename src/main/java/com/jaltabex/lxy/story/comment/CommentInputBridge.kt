/*
 * Opens a comment input dialog for a story and keeps the unsent draft and the comment being
 * replied to across dialog openings. Finished comments are posted through the view model.
 * showDialog decides whether to keep or reset the draft and reply target before the dialog opens.
 * The dialog's onInput then updates keepContent, and onComment reports a publish event and calls
 * sendComment. sendComment builds a StoryCommentItem from the current user and the story on the
 * view model's scope. It clears the draft on success and hands null to the callback on failure.
 */
package com.jaltabex.lxy.story.comment

import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.viewModelScope
import com.jaltabex.lxy.core.appManager
import com.jaltabex.lxy.monitor.EventId
import com.jaltabex.lxy.monitor.EventReportType
import com.jaltabex.lxy.story.comment.bean.StoryCommentItem
import com.jaltabex.lxy.story.comment.bean.UserProfile
import com.jaltabex.lxy.story.data.StoryCardData
import com.jaltabex.lxy.story.data.StoryFromType
import com.jaltabex.tk.kernel.core.appShared
import com.jaltabex.tk.kernel.jvm.CodesException
import com.jaltabex.tk.kernel.jvm.CurrentTime
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.CommentInputDialog
import unnamed.CustomToast
import unnamed.Logger2

class CommentInputBridge(
    val activity: FragmentActivity,
    val viewModel: CommentViewModel,
    val storyCardData: StoryCardData,
    val fromType: StoryFromType,
    val inputListener: (String) -> Unit
) {
    // 暂存的回复对象，为null时表示直接评论而不是回复某条评论
    var keepCommentItem: StoryCommentItem? = null

    /**
     * Every assignment, including resets to null, is forwarded to inputListener, with null sent as
     * an empty string.
     */
    var keepContent: String? = null
        set(value) {
            field = value
            inputListener.invoke(value ?: "")
        }

    fun showDialog(
        isShowFullEmojiKeyboard: Boolean = false,
        toCommentItem: StoryCommentItem? = null,
        callback: (StoryCommentItem?) -> Unit
    ) {
        // With no reply target, an earlier target survives only while a draft exists; an empty
        // draft falls back to a plain comment. A different target discards the draft, while
        // reopening on the same target keeps it.
        if (toCommentItem == null) {
            if (keepContent.isNullOrEmpty()) {
                keepCommentItem = null
            }
        } else if (toCommentItem != keepCommentItem) {
            //点击新的的toCommentItem时清空输入内容
            keepContent = null
            keepCommentItem = toCommentItem
        }

        fun getContent(): String = keepContent.orEmpty()
        // The hint names the reply target's nickname when replying, and is a generic prompt
        // otherwise.
        fun getHint(): String = keepCommentItem?.let { "回复 ${it.fromProfile?.nickname}:" } ?: "说点什么..."
        CommentInputDialog(activity, isShowFullEmojiKeyboard).apply {
            setInputText(getContent(), getHint())
            setListener(object : CommentInputDialog.CommentListener {
                override fun onComment(comment: String) {
                    appManager.monitor.event.onEvent(
                        EventId.KX_STORY_COMMMENT_PUBLISH, EventReportType.CLICK,
                        storyCardData.eventMap(fromType).apply {
                            // Status is "2" for a reply and "1" for a plain comment, judged by
                            // keepCommentItem at send time.
                            put("status", if (keepCommentItem != null) "2" else "1")
                        })
                    sendComment(callback, comment)
                }

                override fun onInput(content: String) {
                    keepContent = content
                }
            })
            show()
        }
    }

    private fun sendComment(
        callback: (StoryCommentItem?) -> Unit,
        comment: String
    ) {
        Logger2.info("InputCommentControl", "comment msg : $comment")
        viewModel.viewModelScope.launch {
            runCatching {
                // Read once so that every reply field below comes from the same target item.
                val replyTo = keepCommentItem
                val commentItem = StoryCommentItem()
                // The !! checks here and on storyId and uid throw inside runCatching, so a missing
                // value ends in onFailure and callback(null).
                val selfProfile = appManager.contact.getSelfContactItemInfo()!!
                commentItem.content = comment
                commentItem.commentId = CurrentTime.millis
                commentItem.fromUid = selfProfile.uid
                commentItem.storyId = storyCardData.storyId!!
                commentItem.storyUid = storyCardData.uid!!
                replyTo?.also {
                    commentItem.toCommentUid = it.fromUid
                    val toContactItemInfo =
                        appManager.contact.getContactFromCache(commentItem.toCommentUid)
                    commentItem.toCommentUNickname = toContactItemInfo?.getNameForShow(it.fromProfile?.nickname)
                        ?: it.fromProfile?.nickname.orEmpty()
                    commentItem.toCommentId = it.commentId
                    // Replies nest under one top-level comment. If the target already has
                    // oneLevelCommentId 42, that is kept. Replying directly to top-level comment 7
                    // gives 7.
                    commentItem.oneLevelCommentId =
                        if (it.oneLevelCommentId > 0L) it.oneLevelCommentId else it.commentId
                }
                commentItem.createTime = CurrentTime.millis
                commentItem.updateTime = CurrentTime.millis
                val userProfile = UserProfile().apply {
                    headIconUrl = selfProfile.iconURL.orEmpty()
                    nickname = selfProfile.getNameForNick()
                    sex = selfProfile.gender
                    followFlag = 1
                }
                commentItem.fromProfile = userProfile
                viewModel.postComment(commentItem)
            }.onSuccess {
                // Clearing the draft also sends "" to inputListener, and the next dialog starts as
                // a plain comment.
                keepContent = null
                keepCommentItem = null
                callback.invoke(it)
            }.onFailure {
                it.printStackTrace()
                // Only CodesException messages are shown as a toast. Every failure still reports
                // null to the callback on the main dispatcher.
                withContext(Dispatchers.Main) {
                    if (it is CodesException) {
                        CustomToast.makeBottomCharSequence(
                            appShared.application, it.message, Toast.LENGTH_SHORT
                        ).show()
                    }
                    callback.invoke(null)
                }
            }
        }
    }

}
