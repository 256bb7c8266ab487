/*
 * Writes each emitted progress into the story item state, then updates divider and tab red dot.
 */
package com.jaltabex.main.maintab.discover

import kotlinx.coroutines.flow.FlowCollector

/**
 * 发现页：收集剧情进度，写入 [DiscoverItem.storyProgress]。
 */
internal class StoryCollector(private val vm: DiscoverVM2) : FlowCollector<Int> {
    override suspend fun emit(value: Int) {
        // The cast throws unless the current state holds a DiscoverItem.
        vm.stateStoryItemData.value = (vm.stateStoryItemData.value as DiscoverItem).copy(storyProgress = value)
        vm.updateDividerAndTabRed()
    }
}
