/*
 * Feeds the pager of one story tab. The from type is packed into the base class extras under
 * EXTRA_FROM, and each data hook reads it back to fetch cached, more or refreshed stories for that
 * tab from StoryDataManager. Ad placement comes from the discover draw config.
 */
package com.jaltabex.lxy.story.tab

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.lifecycle.MutableLiveData
import com.jaltabex.lxy.adkit.config.AdConfigManager
import com.jaltabex.lxy.adkit.view.draw.AdDrawViewModel
import com.jaltabex.lxy.player.preload.PlayerPreloadManger
import com.jaltabex.lxy.story.StoryDataManager
import com.jaltabex.lxy.story.ad.StoryPagerAdViewModel
import com.jaltabex.lxy.story.data.StoryCardData
import com.jaltabex.lxy.story.data.StoryFromType

open class StoryTabViewModel(
    adViewModel: AdDrawViewModel,
    preloaderManger: PlayerPreloadManger,
    private val fromType: StoryFromType
) : StoryPagerAdViewModel(
    adViewModel = adViewModel,
    preloaderManger = preloaderManger,
    extras = bundleOf(EXTRA_FROM to fromType)
) {

    override fun isLastItem(position: Int): Boolean {
        // Returns false while no page items are published, because the position is then compared
        // with null.
        return position == pageItems.value?.first?.let { it.size - 1 }
    }

    fun deleteStory(storyId: Long) {
        val index = _items.value?.indexOfFirst {
            it.storyId == storyId
        } ?: -1
        // For ids [10,20,30], deleting 20 sets the jump target to 30 and deleting 30 sets it to
        // -1; an unknown id leaves it unchanged.
        if (index >= 0) {
            val nextId = _items.value?.getOrNull(index + 1)?.storyId ?: -1
            _jumpToStoryId = nextId
        }
        // Runs even when the id is not in the current items.
        StoryDataManager.removeItem(storyId, fromType)
    }

    override val adFirstItem: Int
        get() = AdConfigManager.storyDiscoverDrawConfig.adFirstItem

    override val adItemGap: Int
        get() = AdConfigManager.storyDiscoverDrawConfig.adItemGap

    override fun getCachedStoriesLiveData(bundle: Bundle): MutableLiveData<List<StoryCardData>> {
        // Throws if the bundle lacks this key or holds another type under it.
        val fromType = bundle.getSerializable(EXTRA_FROM) as StoryFromType
        return StoryDataManager.getCachedTabStories(fromType)
    }

    override suspend fun loadMoreStories(bundle: Bundle): List<StoryCardData> {
        val fromType = bundle.getSerializable(EXTRA_FROM) as StoryFromType
        return StoryDataManager.loadMoreTabStories(fromType)
    }

    override suspend fun refreshStories(bundle: Bundle): List<StoryCardData> {
        val fromType = bundle.getSerializable(EXTRA_FROM) as StoryFromType
        return StoryDataManager.refreshTabStories(fromType)
    }
}
