/*
 * Receives the pager's current page index and reports a sort-click event with the topic id and
 * that index. Nothing is reported until the pager has first left page 0.
 */
package com.jaltabex.lxy.story.topic

import com.jaltabex.lxy.core.getAppManager
import com.jaltabex.lxy.monitor.EventId
import com.jaltabex.lxy.monitor.EventReportType

import kotlinx.coroutines.flow.FlowCollector

class StoryTopicInfoSortCollector(
    private val vm: StoryTopicVM
) : FlowCollector<Int> {

    override suspend fun emit(value: Int) {
        // The flag latches: once any nonzero page is seen it stays true, so later returns to page
        // 0 are reported too.
        if (value != 0) {
            vm.pageHasChanged = true
        }
        if (vm.pageHasChanged) {
            getAppManager().monitor.event
                .onEvent(
                    EventId.KX_STORY_TOPIC_INFO_SORT_CLICK,
                    EventReportType.CLICK,
                    mapOf(
                        "topic_id" to vm.topicBean.id,
                        "sort" to value
                    )
                )
        }
    }
}
