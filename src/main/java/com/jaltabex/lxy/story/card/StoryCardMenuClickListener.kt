/*
 * Handles a tap on an entry of a story card's more menu by matching the tapped title against the
 * fragment's delete, comment-toggle and report strings and running the matching request in the
 * fragment's lifecycle scope. Each branch writes a code into the shared action IntRef, which
 * StoryCardMoreInfoClickListener later reads when it reports the panel click. Every request shows
 * the fragment's progress bar first, hides it after the try block, and turns a CodesException into
 * a toast.
 */
package com.jaltabex.lxy.story.card

import androidx.lifecycle.lifecycleScope
import com.jaltabex.lxy.eventbus.AppEventBus
import com.jaltabex.lxy.story.R
import com.jaltabex.lxy.story.data.StoryDataManager
import com.jaltabex.lxy.story.event.StoryReportEvent
import com.jaltabex.tk.kernel.jvm.CodesException
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.ClickGuard

/**
 * 描述 :   更多菜单项的点击处理(删除、开关评论、举报)
 */
internal class StoryCardMenuClickListener(
    private val titles: List<String>, private val fragment: StoryCardFragment, private val action: Ref.IntRef
) : (Int) -> Unit {
    override fun invoke(index: Int) {
        // An index outside titles throws, and a title that matches none of the strings does
        // nothing.
        val title = titles[index]
        when (title) {
            fragment.getString(R.string.story_card_delete) -> {
                // This is stored before the fast-click check, so a suppressed repeat tap still
                // records 2.
                action.element = 2
                if (ClickGuard.isFastClick()) return
                fragment.lifecycleScope.launch {
                    fragment.showBaseProgressBar()
                    try {
                        // A missing storyId is sent as 0.
                        val storyId = fragment.storyCardData.storyId ?: 0L
                        StoryDataManager.deleteItem(storyId)
                    } catch (e: CodesException) {
                        val errorMsg = e.message.orEmpty().ifEmpty { "帖子删除失败" }
                        fragment.toastMsg(errorMsg)
                    }
                    fragment.hideBaseProgressBar()
                }
            }

            fragment.getString(R.string.story_card_close_comment), fragment.getString(R.string.story_card_open_comment) -> {
                if (ClickGuard.isFastClick()) return
                fragment.lifecycleScope.launch {
                    fragment.showBaseProgressBar()
                    // The direction comes from the current flag, not from which title was tapped;
                    // a null flag counts as open, so the tap closes comments.
                    if (fragment.storyCardData.isCloseComment != true) {
                        //关闭评论
                        action.element = 3
                        try {
                            // The flag and the comment count are updated before the request and
                            // rolled back in the catch if the request fails.
                            fragment.storyCardData.isCloseComment = true
                            fragment.updateCommentNum()
                            StoryDataManager.closeStoryComment(fragment.storyCardData.storyId!!)
                            fragment.toastMsg("关闭评论成功")
                        } catch (e: CodesException) {
                            val errorMsg = e.message.orEmpty().ifEmpty { "关闭评论失败" }
                            fragment.storyCardData.isCloseComment = false
                            fragment.updateCommentNum()
                            fragment.toastMsg(errorMsg)
                        }
                    } else {
                        action.element = 4
                        //开启评论
                        try {
                            fragment.storyCardData.isCloseComment = false
                            fragment.updateCommentNum()
                            StoryDataManager.openStoryComment(fragment.storyCardData.storyId!!)
                            fragment.toastMsg("开启评论成功")
                        } catch (e: CodesException) {
                            fragment.storyCardData.isCloseComment = true
                            fragment.updateCommentNum()
                            val errorMsg = e.message.orEmpty().ifEmpty { "开启评论失败" }
                            fragment.toastMsg(errorMsg)
                        }
                    }
                    fragment.hideBaseProgressBar()
                }
            }

            fragment.getString(R.string.story_card_report) -> {
                action.element = 1
                // Unlike the other branches, this one has no ClickGuard check, so every tap
                // launches a new report.
                fragment.lifecycleScope.launch {
                    fragment.showBaseProgressBar()
                    try {
                        val result = withContext(Dispatchers.IO) {
                            StoryDataManager.reportStoryContent(fragment.storyCardData.storyId!!)
                        }
                        // A false result is turned into a CodesException so it shares the failure
                        // toast, which falls back to the default text when the message is empty.
                        if (!result) throw CodesException()
                        fragment.toastMsg("举报成功")
                        // The event is posted only after a successful report and carries the
                        // reported storyId.
                        AppEventBus.getInstance().post(StoryReportEvent().apply {
                            this.storyId = fragment.storyCardData.storyId!!
                        })
                    } catch (e: CodesException) {
                        val errorMsg = e.message.orEmpty().ifEmpty { "举报失败" }
                        fragment.toastMsg(errorMsg)
                    }
                    fragment.hideBaseProgressBar()
                }
            }
        }
    }

}
