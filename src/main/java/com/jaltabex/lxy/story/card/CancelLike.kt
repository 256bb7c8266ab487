/*
 * Asks StoryDataManager to remove the like on a story card and turns a false result into a
 * CodesException.
 */
package com.jaltabex.lxy.story.card

import com.jaltabex.lxy.story.StoryDataManager
import com.jaltabex.lxy.story.data.StoryCardData
import com.jaltabex.tk.kernel.jvm.CodesException

internal suspend fun StoryImageCardFragment.cancelLike(
    storyCardData: StoryCardData
) {
    // A null storyId is sent as 0L.
    val result = StoryDataManager.cancelLike(storyCardData.storyId ?: 0L)
    if (!result) {
        // No message is set, so praiseClick falls back to its own failure toast.
        throw CodesException()
    }
}
