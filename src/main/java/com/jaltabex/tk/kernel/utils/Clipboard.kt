/*
 * Copies the items of a ClipData into a new list in index order; an empty ClipData yields an empty
 * list.
 */
package com.jaltabex.tk.kernel.utils

import android.content.ClipData

inline fun ClipData.itemToList(): List<ClipData.Item> {
    val list: MutableList<ClipData.Item> = mutableListOf()
    for (i in 0 until itemCount) {
        list.add(getItemAt(i))
    }
    return list
}
