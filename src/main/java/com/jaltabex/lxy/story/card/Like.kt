/*
 * Asks StoryDataManager to like a story card and turns a false result into a CodesException that
 * praiseClick catches.
 */
package com.jaltabex.lxy.story.card

import com.jaltabex.lxy.story.StoryDataManager
import com.jaltabex.lxy.story.data.StoryCardData
import com.jaltabex.tk.kernel.jvm.CodesException

internal suspend fun StoryImageCardFragment.like(
    storyCardData: StoryCardData
) {
    // A null storyId is sent as 0L.
    val result = StoryDataManager.like(storyCardData.storyId ?: 0L)
    if (!result) {
        throw CodesException()
    }
}
