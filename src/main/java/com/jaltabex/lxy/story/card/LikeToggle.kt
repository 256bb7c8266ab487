/*
 * Toggles the story card's like state optimistically. It reports a click event, saves the current
 * like count and names, applies the change locally and redraws. It then calls the server on the IO
 * dispatcher. A false reply or a CodesException restores the saved values and the previous like
 * flag, and shows an error toast.
 */
package com.jaltabex.lxy.story.card

import com.jaltabex.lxy.core.appManager
import com.jaltabex.lxy.monitor.EventId
import com.jaltabex.lxy.monitor.EventReportType
import com.jaltabex.lxy.story.data.StoryCardType
import com.jaltabex.lxy.story.data.StoryDataManager
import com.jaltabex.tk.kernel.jvm.CodesException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun StoryCardFragment.toggleLike() {

    when (storyCardData.cardType) {
        StoryCardType.Normal -> {
            if (storyCardData.firstMedia?.type == 1) {
                storyCardData.isAi
            }
        }
        else -> {}
    }

    // 统计事件
    appManager.monitor.event.onEvent(
        EventId.KX_STORY_LIKE,
        EventReportType.CLICK,
        storyCardData.eventMap(fromType).apply {
            // The status is read before the toggle, so it names the action being taken: "like"
            // when hasLike is false or null.
            put("status", if (storyCardData.hasLike == true) "unlike" else "like")
        },
    )

    // 记录当前状态，失败时用于恢复
    val lastLikeNames = storyCardData.lastLikeNames
    // These values are captured before prise or unPraise changes the card, so either catch block
    // can roll them back.
    val lastLikeCount = storyCardData.likeCount
    if (storyCardData.hasLike != true) {
        try {
            // 修改UI
            storyCardData.prise()
            updatePraiseView()

            // 调用服务器
            withContext(Dispatchers.IO) {
                val result = StoryDataManager.like(
                    storyCardData.storyId ?: 0
                )
                // A false reply is turned into a CodesException so that it goes through the same
                // rollback path as a thrown error.
                if (!result) {
                    throw CodesException()
                }
            }
        } catch (e: CodesException) {
            toastMsg(e.message.orEmpty().ifEmpty { "点赞失败" })

            // 恢复UI
            storyCardData.hasLike = false
            storyCardData.likeCount = lastLikeCount
            storyCardData.lastLikeNames = lastLikeNames
            updatePraiseView()
        }
    } else {
        // 取消点赞

        try {
            // 修改UI
            storyCardData.unPraise()
            updatePraiseView()

            // 调用服务器
            withContext(Dispatchers.IO) {
                val result = StoryDataManager.cancelLike(
                    storyCardData.storyId ?: 0
                )
                if (!result) {
                    throw CodesException()
                }
            }
        } catch (e: CodesException) {
            toastMsg(e.message.orEmpty().ifEmpty { "取消点赞失败" })

            // 恢复UI
            storyCardData.hasLike = true
            storyCardData.likeCount = lastLikeCount
            storyCardData.lastLikeNames = lastLikeNames
            updatePraiseView()
        }
    }
}
