/*
 * Copies a reported index and offset pair into two shared int states, so any composable reading
 * them recomposes with the latest pair.
 */
package com.jaltabex.lxy.ai.workshop.detail

import androidx.compose.runtime.MutableIntState

private class AiTmpDetailFirstVisibleListener(
    private val firstVisibleIndex: MutableIntState,
    private val firstVisibleOffset: MutableIntState
) : Function2<Int, Int, Unit> {
    override operator fun invoke(index: Int, offset: Int) {
        firstVisibleIndex.intValue = index
        firstVisibleOffset.intValue = offset
    }
}
