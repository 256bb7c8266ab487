/*
 * Runs a follow request for one story card through followClick with the card's source type, and
 * writes whatever card data the callback delivers into the shared Compose state.
 */
package com.jaltabex.lxy.story.card.dialog

import androidx.compose.runtime.MutableState
import com.jaltabex.lxy.story.data.StoryCardData
import com.jaltabex.lxy.story.data.StoryFromType

internal class StoryFollowAction(
    private val storyCardData: StoryCardData,
    private val fromType: StoryFromType,
    private val storyCardDataState: MutableState<StoryCardData>,
) {

    /**
     * Suspends as long as followClick does, and the state changes only when its callback runs.
     */
    suspend fun followUser() {
        followClick(
            storyCardData,
            fromType
        ) { data ->
            // Refresh the displayed card with the updated follow result
            storyCardDataState.value = data
        }
    }
}
