/*
 * Turns each change of the pager's current page, starting with its initial page, into a flow that
 * feeds the sort-click collector until cancelled.
 */
package com.jaltabex.lxy.story.topic

import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.snapshotFlow

suspend fun trackStoryTopicPageSort(
    pagerState: PagerState,
    vm: StoryTopicVM
) {
    snapshotFlow {
        pagerState.currentPage
    }.collect(StoryTopicInfoSortCollector(vm))
}
