/*
 * Pairs a value with a selected flag. toggle returns a flipped copy.
 */
package com.jaltabex.lxy.contacts.gift

class SelectDataBinder<T>(val original: T, var isSelected: Boolean = false) {
    fun toggle(): SelectDataBinder<T> = SelectDataBinder(original, !isSelected)
}
