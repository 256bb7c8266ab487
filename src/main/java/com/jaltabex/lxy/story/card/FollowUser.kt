/*
 * Follows the card's author through StoryDataManager, sending an empty string when uid is null.
 */
package com.jaltabex.lxy.story.card

import com.jaltabex.lxy.story.StoryDataManager
import com.jaltabex.lxy.story.data.StoryCardData

internal suspend fun StoryImageCardFragment.followUser(
    storyCardData: StoryCardData
) {
    val userId = storyCardData.uid.orEmpty()
    StoryDataManager.follow(userId)
}
