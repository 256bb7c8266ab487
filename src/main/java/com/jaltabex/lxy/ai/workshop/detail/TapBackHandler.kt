/*
 * Pointer-input handler that listens for taps and calls onBack on each one; the tap position is
 * not used.
 */
package com.jaltabex.lxy.ai.workshop.detail

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope

class TapBackHandler(
    private val onBack: () -> Unit
) : PointerInputEventHandler {
    override suspend fun PointerInputScope.invoke() {
        detectTapGestures { onBack() }
    }
}
