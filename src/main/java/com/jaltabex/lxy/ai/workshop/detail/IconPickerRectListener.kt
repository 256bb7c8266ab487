/*
 * Layout callback that writes the composable's bounds in window coordinates into shared state,
 * replacing the previous Rect on every call.
 */
package com.jaltabex.lxy.ai.workshop.detail

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.boundsInWindow

class IconPickerRectListener(
    private val iconPickerRect:MutableState<Rect?>
):(LayoutCoordinates)->Unit{
    override fun invoke(it: LayoutCoordinates) {
        //获取该控件在窗口中的rect
        iconPickerRect.value = it.boundsInWindow()
    }

}
