/*
 * Pairs any item with a selection flag for a selectable list.
 */
package com.jaltabex.lxy.contacts.onekey.lowdeal

class SelectDataBinder<T>(
    val original: T,
    var isSelected: Boolean
) {
    /**
     * Returns a new instance rather than changing this one, so old and new items stay distinct for
     * diffing.
     */
    fun toggle() = SelectDataBinder(original, !isSelected)
}
