/*
 * Converts the soft keyboard's pixel height into Dp and writes the result into the given
 * MutableState.
 */
package com.jaltabex.lxy.imkit.chat.mood

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

internal fun updateKeyboardHeight(
    imeVisible: Boolean,
    density: Density,
    softInputHeight: State<Int>,
    keyboardHeight: MutableState<Dp>
) {
    // When the keyboard is shown, 840px at density 2.625 gives 320dp. When it is hidden, the
    // result is 0dp whatever pixel value is stored.
    val height =
        if (imeVisible) {
            with(density) { softInputHeight.value.toDp() }
        } else {
            0.dp
        }
    keyboardHeight.value = height
}
