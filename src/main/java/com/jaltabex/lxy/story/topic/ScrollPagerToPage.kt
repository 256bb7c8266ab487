/*
 * Jumps the pager straight to the given page index with no animation, suspending until the move is
 * done.
 */
package com.jaltabex.lxy.story.topic

import androidx.compose.foundation.pager.PagerState

suspend fun scrollPagerToPage(pagerState: PagerState, page: Int) {
    pagerState.scrollToPage(page)
}
