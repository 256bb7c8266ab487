/*
 * Draws the close icon and calls closeClick when it is tapped. Tap detection runs in
 * CloseTapHandler, which passes each tap to CloseTapAction, which then calls closeClick.
 */
package com.jaltabex.lxy.ai.workshop.screen

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.res.painterResource
import com.jaltabex.lxy.ai.R

internal class CloseIconContent(private val closeClick: () -> Unit) {
    @Composable
    operator fun invoke(scope: AnimatedVisibilityScope) {
        // The tap handler is remembered per closeClick instance.
        val handler = remember(closeClick) { CloseTapHandler(closeClick) }
        // pointerInput is keyed on closeClick, so a new callback restarts tap detection with the
        // matching handler.
        Image(
            painter = painterResource(id = R.drawable.ic_ai_push_close),
            contentDescription = "close",
            modifier = Modifier.pointerInput(closeClick, handler),
        )
    }
}
