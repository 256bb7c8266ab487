/*
 * Reports a click on the story card's more panel, sending the story's event map built for the
 * fragment's fromType.
 */
package com.jaltabex.lxy.story.card

import com.jaltabex.lxy.core.appManager
import com.jaltabex.lxy.monitor.EventId
import com.jaltabex.lxy.monitor.EventReportType
import kotlin.jvm.internal.Ref

/**
 * 描述 :  更多面板点击事件上报
 */
internal class StoryCardMoreInfoClickListener(
    private val fragment: StoryCardFragment,
    private val action: Ref.IntRef,
) : () -> Unit {
    override fun invoke() {
        appManager.monitor.event.onEvent(
            EventId.KX_STORY_MORE_INFO_CLICK,
            EventReportType.CLICK,
            fragment.storyCardData.eventMap(fragment.fromType).also {
                // This is the code last written by StoryCardMenuClickListener, or the IntRef's
                // initial value if no menu entry has run.
                it["action"] = action.element
            }
        )
    }

}
