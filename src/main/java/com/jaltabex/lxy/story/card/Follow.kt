/*
 * Follows the card's author optimistically. It marks the card as followed and refreshes the UI
 * first, then calls the server on the IO dispatcher. If that call throws a CodesException, both
 * the flag and the UI are reverted.
 */
package com.jaltabex.lxy.story.card

import com.jaltabex.lxy.story.data.StoryDataManager
import com.jaltabex.tk.kernel.jvm.CodesException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun StoryCardFragment.followAuthor() {
    // Cards that are already followed return early; a null flag counts as not followed.
    if (storyCardData.isFollow == true) {
        return
    }

    try {
        // 修改UI
        storyCardData.isFollow = true
        updateFollowStatus()

        withContext(Dispatchers.IO) {
            StoryDataManager.follow(
                storyCardData.uid ?: ""
            )
        }
        toastMsg("已关注")
    } catch (e: CodesException) {
        toastMsg(e.message.orEmpty().ifEmpty { "关注失败" })

        // 还原UI
        storyCardData.isFollow = false
        updateFollowStatus()
    }
}
