/*
 * Records a visit to the fragment's story through StoryDataManager inside a coroutine.
 */
package com.jaltabex.lxy.story.card

import com.jaltabex.lxy.story.data.StoryDataManager

internal class StoryCardFragmentVisitStory(private val fragment:StoryCardFragment) {
    suspend fun visit(){
            // Throws if storyId is null.
            val id = fragment.storyCardData.storyId!!
            StoryDataManager.visitStory(id)
    }
}
