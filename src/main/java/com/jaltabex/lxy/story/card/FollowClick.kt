/*
 * Handles a follow tap by marking the card followed and refreshing the view first, then following
 * on the IO dispatcher. A CodesException shows its message (or a default) and rolls the state
 * back.
 */
package com.jaltabex.lxy.story.card

import com.jaltabex.lxy.story.data.StoryCardData
import com.jaltabex.tk.kernel.jvm.CodesException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun StoryImageCardFragment.followClick(storyCardData: StoryCardData) {
    // An already-followed card skips the request.
    if (storyCardData.isFollow == true) {
        // 已关注则不再处理
        return
    }
    try {
        // Updates the view before the request completes, so the tap shows at once.
        storyCardData.isFollow = true
        updateFollowStatus()
        withContext(Dispatchers.IO) { followUser(storyCardData) }
        toastMsg("已关注")
    } catch (e: CodesException) {
        val errorMsg = e.message.orEmpty()
        toastMsg(if (errorMsg.isEmpty()) "关注失败" else errorMsg)
        // Rollback to the pre-tap state.
        storyCardData.isFollow = false
        updateFollowStatus()
    }
}
