/*
 * Feeds the user-detail story pager. The base StoryPagerAdViewModel receives a bundle holding the
 * uid and calls the three overrides below. Each override reads the uid back from that bundle and
 * delegates to StoryDataManager's per-user list. Ad placement comes from the user-detail draw
 * config, and _jumpToStoryId, inherited from the base class, selects the story to show.
 */
package com.jaltabex.lxy.story.user

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.lifecycle.MutableLiveData
import com.jaltabex.lxy.adkit.config.AdConfigManager
import com.jaltabex.lxy.adkit.view.draw.AdDrawViewModel
import com.jaltabex.lxy.player.preload.PlayerPreloadManger
import com.jaltabex.lxy.story.StoryDataManager
import com.jaltabex.lxy.story.ad.StoryPagerAdViewModel
import com.jaltabex.lxy.story.data.StoryCardData

/**
 * 用户详情页故事 ViewModel。
 */
class UserStoriesViewModel(
    adViewModel: AdDrawViewModel,
    private val uid: String,
    jumpToStoryId: Long,
    preloaderManger: PlayerPreloadManger
) : StoryPagerAdViewModel(adViewModel, preloaderManger, bundleOf(EXTRA_UID to uid)) {
    companion object {
        const val EXTRA_UID = "extra_uid"
    }

    init {
        // Seeds the inherited jump target with the story requested at construction.
        _jumpToStoryId = jumpToStoryId
    }

    /**
     * 删除指定故事并同步内存缓存。
     */
    fun deleteStory(storyId: Long) {
        // This is -1 when the list is null or the story is not present.
        val currentIndex = _items.value?.indexOfFirst { it.storyId == storyId } ?: -1
        if (currentIndex >= 0) {
            // The index is read before removal, so the jump target becomes the story after the
            // deleted one. For example, with ids [10, 20, 30], deleting 20 jumps to 30, while
            // deleting 30 gives -1.
            _jumpToStoryId = _items.value?.getOrNull(currentIndex + 1)?.storyId ?: -1
        }
        // The cache removal runs even when the story was not found in the current items.
        StoryDataManager.removeUserStoryListItem(uid, storyId)
    }

    override suspend fun refreshStories(bundle: Bundle): List<StoryCardData> {
        // Falls back to an empty uid if the bundle lacks EXTRA_UID.
        val uid = bundle.getString(EXTRA_UID, "")
        return StoryDataManager.refreshUserStories(uid)
    }

    override suspend fun loadMoreStories(bundle: Bundle): List<StoryCardData> {
        val uid = bundle.getString(EXTRA_UID, "")
        return StoryDataManager.loadMoreUserStories(uid)
    }

    override fun getCachedStoriesLiveData(bundle: Bundle): MutableLiveData<List<StoryCardData>> {
        val uid = bundle.getString(EXTRA_UID, "")
        return StoryDataManager.getCachedUserStories(uid)
    }

    /**
     * These getters read the config on every access rather than caching it.
     */
    override val adFirstItem: Int get() = AdConfigManager.storyUserDetailDrawConfig.adFirstItem

    override val adItemGap: Int get() = AdConfigManager.storyUserDetailDrawConfig.adItemGap
}
