/*
 * Creates a click handler for a story card's profile entry. For cards marked self or friend, it
 * opens the user detail page and dismisses the sheet after a delay in the given scope. Every click
 * reports a click event, whatever the relationship.
 */
package com.jaltabex.lxy.story.card.dialog

import com.jaltabex.lxy.core.getAppManager
import com.jaltabex.lxy.monitor.EventId
import com.jaltabex.lxy.monitor.EventReportType
import com.jaltabex.lxy.router.IntentData
import com.jaltabex.lxy.router.api.generate.app.PageLink
import com.jaltabex.lxy.story.data.StoryCardData
import com.jaltabex.lxy.story.data.StoryFromType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal fun StoryProfileClick(
    storyCardData: StoryCardData,
    scope: CoroutineScope,
    fromType: StoryFromType,
    onDismiss: () -> Unit
): () -> Unit {
    return {
        if (storyCardData.isSelf || storyCardData.isFriend) {
            getAppManager().router.open(IntentData().apply {
                pageId = PageLink.PAGE_ID.USER_DETAIL.value
                model = PageLink.UserDetailParam().also {
                    it.uid = storyCardData.uid ?: ""
                }
            })
            // Dismiss the sheet shortly after the user detail page has been opened
            scope.launch {
                // The dismiss waits one second in scope, so onDismiss never runs if that scope is
                // cancelled first.
                delay(1000)
                onDismiss()
            }
        }
        getAppManager().monitor.event.onEvent(
            EventId.KX_STORY_PROFILE_HOMEPAGE_CLICK,
            EventReportType.CLICK,
            storyCardData.eventMap(fromType)
                .apply {
                    // Adds isfriend as 1 or 0 to the event map built for fromType.
                    put("isfriend", if (storyCardData.isFriend) 1 else 0)
                }
        )
    }
}
