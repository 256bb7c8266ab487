/*
 * Holds an app-bar action that tracks where its icon button sits on screen: on every layout pass,
 * the button's window bounds, moved one width to the left, are written into the caller's
 * MutableState for other composables to read.
 */
package com.jaltabex.lxy.ai.workshop.generate

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.layout.boundsInWindow
import androidx.compose.ui.layout.onGloballyPositioned

internal class GenerateScreenAppBarAction(
    private val endPointRect: MutableState<Rect>
) {
    @Composable
    fun RowScope.invoke() {
        IconButton(
            onClick = {

            },
            modifier = Modifier.onGloballyPositioned { coordinates ->
                // shift the window bounds left by their own width
                endPointRect.value = coordinates.boundsInWindow().run {
                    // For example, bounds spanning x 300..348 become 252..300, and y stays
                    // unchanged.
                    translate(-(right - left), 0f)
                }
            }
        ) {
        }
    }
}
