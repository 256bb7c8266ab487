package com.jaltabex.lxy.story

import com.jaltabex.lxy.story.data.StoryCardData

/**
 * Runs [action] on every cached story card matching [predicate],
 * first in the tab cache, then in the user stories cache.
 */
internal suspend fun storyDataManagerDoSync(
    predicate: (it: StoryCardData) -> Boolean,
    action: (it: StoryCardData) -> Unit
) {
    // Both caches are searched, so a story held in each gets action run once per matching copy.
    StoryDataManager.run { tabCache.findEachThenAction(predicate, action) }
    StoryDataManager.run { userStoriesCache.findEachThenAction(predicate, action) }
}
