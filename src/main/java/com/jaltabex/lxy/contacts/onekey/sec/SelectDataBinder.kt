/*
 * Wraps an item with a selection flag, and toggle returns a flipped copy that shares the original.
 */
package com.jaltabex.lxy.contacts.onekey.sec

import androidx.compose.runtime.internal.StabilityInferred

@StabilityInferred(parameters = 0)
class SelectDataBinder<T>(
        val original: T,
        var isSelected: Boolean
) {

    fun toggle(): SelectDataBinder<T> {
        return SelectDataBinder(original, isSelected.not())
    }
}
