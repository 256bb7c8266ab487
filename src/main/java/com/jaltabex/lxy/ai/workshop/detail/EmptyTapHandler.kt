/*
 * A single shared pointer-input handler that runs tap detection with an empty callback, so a tap
 * on its element triggers nothing.
 */
package com.jaltabex.lxy.ai.workshop.detail

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope

object EmptyTapHandler : PointerInputEventHandler {
    override suspend fun PointerInputScope.invoke() {
        detectTapGestures { }
    }
}
