package com.jaltabex.lxy.story.card

import com.jaltabex.lxy.story.StoryDataManager
import com.jaltabex.lxy.story.data.StoryCardData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Records a visit of the shown story on the server; a card without a story id is not recorded.
 */
internal suspend fun StoryImageCardFragment.visitStoryRecord(storyCardData: StoryCardData) {
    val storyId = storyCardData.storyId ?: return
    withContext(Dispatchers.IO) {
        StoryDataManager.visitStory(storyId)
    }
}
