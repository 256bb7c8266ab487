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
    StoryDataManager.findEachThenAction(StoryDataManager.tabCache, predicate, action)
    StoryDataManager.findEachThenAction(StoryDataManager.userStoriesCache, predicate, action)
}
