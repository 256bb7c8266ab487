/*
 * Toggles the like on a story card. It reports a click event, snapshots the like fields, flips the
 * state and refreshes the view, then calls like or cancelLike on the IO dispatcher. On
 * CodesException it toasts the message, or a default when the message is empty, and restores the
 * snapshot.
 */
package com.jaltabex.lxy.story.card

import com.jaltabex.lxy.core.appManager
import com.jaltabex.lxy.monitor.EventId
import com.jaltabex.lxy.monitor.EventReportType
import com.jaltabex.lxy.story.data.StoryCardData
import com.jaltabex.tk.kernel.jvm.CodesException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun StoryImageCardFragment.praiseClick(
    storyCardData: StoryCardData
) {

    appManager.monitor.event.onEvent(
        EventId.KX_STORY_LIKE,
        EventReportType.CLICK,
        storyCardData.eventMap(mFromType).also {
            // Status is read before the toggle, so a card already liked reports "unlike".
            it["status"] = if (storyCardData.hasLike == true) {
                "unlike"
            } else {
                "like"
            }
        }
    )

    // Snapshot taken before unPraise or prise changes the card, so a failed request can restore
    // count and names exactly.
    val lastLikeNames = storyCardData.lastLikeNames
    val likeCount = storyCardData.likeCount

    if (storyCardData.hasLike == true) {
        // 取消点赞， 只有点过赞才能取消点赞
        try {
            storyCardData.unPraise()
            updatePraiseView()
            withContext(Dispatchers.IO) { cancelLike(storyCardData) }
        } catch (e: CodesException) {
            val errorMsg = e.message.orEmpty()
            toastMsg(if (errorMsg.isEmpty()) "取消点赞失败" else errorMsg)
            // Restores the liked state, count and names from the snapshot after a failed cancel.
            storyCardData.hasLike = true
            storyCardData.likeCount = likeCount
            storyCardData.lastLikeNames = lastLikeNames
            updatePraiseView()
        }
    } else {
        try {
            storyCardData.prise()
            updatePraiseView()
            withContext(Dispatchers.IO) { like(storyCardData) }
        } catch (e: CodesException) {
            val errorMsg = e.message.orEmpty()
            toastMsg(if (errorMsg.isEmpty()) "点赞失败" else errorMsg)
            // Same rollback for a failed like, returning the card to unliked with its earlier
            // count and names.
            storyCardData.hasLike = false
            storyCardData.likeCount = likeCount
            storyCardData.lastLikeNames = lastLikeNames
            updatePraiseView()
        }
    }
}
