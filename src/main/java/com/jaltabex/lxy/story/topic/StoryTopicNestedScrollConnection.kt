/*
 * Lets the outer scroll state absorb upward drags before the child list sees them, while downward
 * drags go straight to the child.
 */
package com.jaltabex.lxy.story.topic

import androidx.compose.foundation.ScrollState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource

class StoryTopicNestedScrollConnection(
    private val scrollState: ScrollState
) : NestedScrollConnection {

    override fun onPreScroll(
        available: Offset,
        source: NestedScrollSource
    ): Offset {
        // Positive y is a downward drag, and none of it is consumed here.
        return if (available.y > 0) {
            Offset.Zero
        } else {
            // The sign flips into ScrollState's direction and back, so the child gets only the
            // remainder.
            val consumed = scrollState.dispatchRawDelta(-available.y)
            Offset(x = 0f, y = -consumed)
        }
    }
}
