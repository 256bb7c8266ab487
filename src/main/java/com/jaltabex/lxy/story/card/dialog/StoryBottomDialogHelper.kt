package com.jaltabex.lxy.story.card.dialog

import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import com.jaltabex.lxy.story.data.StoryCardData
import kotlinx.coroutines.flow.Flow

public class StoryBottomDialogHelper(
    storyCardData: StoryCardData,
) {
    /**
     * Initial load of 40 is two pages; maxSize Int.MAX_VALUE means loaded pages are never dropped.
     */
    private val pagingConfig = PagingConfig(
        pageSize = 20,
        prefetchDistance = 6,
        enablePlaceholders = true,
        initialLoadSize = 40,
        maxSize = Int.MAX_VALUE,
    )

    // A new source for each load: Pager asks for one again on every refresh or new collection.
    private val storyListPagingSource = {
        // A null uid is passed on as an empty string.
        StoryUserListPagingSource(storyCardData.uid ?: "")
    }

    public fun getStoryList(): Flow<PagingData<StoryCardData>> = Pager(
        config = pagingConfig,
        pagingSourceFactory = storyListPagingSource,
    ).flow
}
