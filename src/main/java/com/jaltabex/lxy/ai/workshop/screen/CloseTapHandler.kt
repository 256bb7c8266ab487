/*
 * Pointer input block that runs detectTapGestures and sends each tap to closeClick through
 * CloseTapAction.
 */
package com.jaltabex.lxy.ai.workshop.screen

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope

internal class CloseTapHandler(private val closeClick: () -> Unit) : PointerInputEventHandler {
    override suspend fun PointerInputScope.invoke() {
        // detectTapGestures suspends and keeps handling taps while the pointerInput block is
        // active.
        detectTapGestures(onTap = CloseTapAction(closeClick))
    }
}
