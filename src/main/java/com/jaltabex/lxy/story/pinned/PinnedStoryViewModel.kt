package com.jaltabex.lxy.story.pinned

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.lifecycle.MutableLiveData
import com.jaltabex.lxy.adkit.config.AdConfigManager
import com.jaltabex.lxy.adkit.view.draw.AdDrawViewModel
import com.jaltabex.lxy.story.StoryDataManager
import com.jaltabex.lxy.story.ad.StoryPagerAdViewModel
import com.jaltabex.lxy.story.data.StoryCardData

// 支持显示用户置顶视频，其置顶位置本地优先。
class PinnedStoryViewModel(
    adViewModel: AdDrawViewModel,
    private val uid: String,
    private var pinnedStory: StoryCardData? = null
) : StoryPagerAdViewModel(
    adViewModel, extras = bundleOf(EXTRA_UID to uid)
) {

    override val adFirstItem: Int
        get() = AdConfigManager.storyUserDetailDrawConfig.adFirstItem

    override val adItemGap: Int
        get() = AdConfigManager.storyUserDetailDrawConfig.adItemGap

    companion object {
        const val EXTRA_UID = "extra_uid"
    }

    init {
        // item type 3 is not a jump target
        _jumpToStoryId = pinnedStory?.takeIf { it.itemType != 3 }?.storyId ?: -1L
        _smoothJumpToStoryId = _jumpToStoryId
    }

    override fun getCachedStoriesLiveData(bundle: Bundle): MutableLiveData<List<StoryCardData>> {
        return StoryDataManager.getCachedUserStories(bundle.getString(EXTRA_UID, ""))
    }

    override suspend fun refreshStories(bundle: Bundle): List<StoryCardData> {
        return StoryDataManager
            .refreshUserStories(bundle.getString(EXTRA_UID, ""))
    }

    override suspend fun loadMoreStories(bundle: Bundle): List<StoryCardData> {
        return StoryDataManager
            .loadMoreUserStories(bundle.getString(EXTRA_UID, ""))
    }

    override fun mergeInner(stories: List<StoryCardData>) {
        val stories = stories.toMutableList()
        // Prefer the fetched instance unless the held copy is marked deleted; if the pinned story
        // is not in this page, the locally held copy is inserted anyway, keeping the pin on top.
        val found = stories.find { it.storyId == pinnedStory?.storyId }
        val item = found?.takeIf { pinnedStory?.deleted != 1 } ?: pinnedStory
        item?.apply {
            pinnedStory = item
            found?.let { stories.remove(it) }
            stories.add(0, item)
        }
        super.mergeInner(stories)
    }

    /**
     * The pinned story is kept as a deleted copy instead of dropped, then the list is re-merged so
     * the top slot shows the deleted state.
     */
    private fun markPinnedDeleted(id: Long) {
        if (pinnedStory?.storyId == id) {
            pinnedStory = pinnedStory?.copy(deleted = 1)
            mergeList()
        }
    }

    fun deleteStory(id: Long) {
        if (pinnedStory?.storyId == id) {
            markPinnedDeleted(id)
            StoryDataManager.removeUserStoryListItem(uid, id)
            _jumpToStoryId = -1
            return
        }
        // Look up the index before removal so the next story can become the jump target; deleting
        // the last story leaves -1.
        val index = _items.value?.indexOfFirst { it.storyId == id } ?: -1
        if (index >= 0) {
            _jumpToStoryId = _items.value?.getOrNull(index + 1)?.storyId ?: -1
        }
        StoryDataManager.removeUserStoryListItem(uid, id)
    }

    fun reportStory(id: Long) {
        // Unlike deleteStory, a reported pinned story is not marked deleted.
        if (pinnedStory?.storyId == id) {
            pinnedStory = null
            StoryDataManager.removeUserStoryListItem(uid, id)
            _jumpToStoryId = -1
            return
        }
        val index = _items.value?.indexOfFirst { it.storyId == id } ?: -1
        if (index >= 0) {
            _jumpToStoryId = _items.value?.getOrNull(index + 1)?.storyId ?: -1
        }
        StoryDataManager.removeUserStoryListItem(uid, id)
    }

    private var selectedPosition = 0

    /**
     * True while the pinned story is the page shown and more stories follow it; its card then
     * prompts the user to slide on.
     */
    val pinnedPromptState = MutableLiveData(false)

    /**
     * The page now shown: kept for the prompt state and passed on as a page selection.
     */
    fun updatePageSelected(pos: Int) {
        selectedPosition = pos
        onPageSelected(pos)
    }

    fun syncPinnedPromptState() {
        val items = pageItems.value?.first ?: return
        val current = items.getOrNull(selectedPosition)
        val show = current != null && pinnedStory != null &&
            current.storyId == pinnedStory?.storyId && selectedPosition < items.lastIndex
        if (pinnedPromptState.value != show) {
            pinnedPromptState.value = show
        }
    }
}
