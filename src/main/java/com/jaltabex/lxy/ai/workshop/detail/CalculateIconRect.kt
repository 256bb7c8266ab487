package com.jaltabex.lxy.ai.workshop.detail

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.dp

/**
 * Where the checked icon stands, for the flight animation: the picker's rect shifted one 66dp
 * slot per item from the first visible item (the +1 steps past the picker slot), less the list's
 * scroll offset of that item. For example, index 2 checked, first visible 0, density 2 and
 * offset 30px shift the rect by 3 x 132 - 30 = 366px. Nothing changes while the picker has not
 * been laid out yet (its rect is null).
 */
internal fun calculateIconRect(
    checkedIndex: MutableIntState,
    density: Density,
    firstVisibleIndex: MutableIntState,
    firstVisibleOffset: MutableIntState,
    iconPickerRect: MutableState<Rect?>,
    iconRec: MutableState<Rect>,
) {
    val pickerRect = iconPickerRect.value ?: return
    val offsetX = (checkedIndex.intValue - firstVisibleIndex.intValue + 1) *
        with(density) { 66.dp.toPx() } - firstVisibleOffset.intValue
    iconRec.value = pickerRect.translate(offsetX, 0f)
}
