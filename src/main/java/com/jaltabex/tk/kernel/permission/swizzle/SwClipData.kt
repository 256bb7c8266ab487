/*
 * Wraps a ClipData so that every item read through it comes back as an SwClipData_Item built
 * around the original item. Description, equality, hashing, text form and parceling all delegate
 * to the wrapped data.
 */
package com.jaltabex.tk.kernel.permission.swizzle

import android.content.ClipData
import android.content.ClipDescription
import android.content.ContentResolver
import android.os.Parcel

import androidx.annotation.RequiresApi

import com.jaltabex.tk.kernel.utils.itemToList

/**
 * The superclass gets only a placeholder item; getItemAt and getItemCount are overridden so that
 * reads use _items, which stays index-aligned with data.
 */
class SwClipData(private val data: ClipData) :
    ClipData(data.description, Item("null")) {
    private val _items = data.itemToList().map { SwClipData_Item(it) }.toMutableList()

    override fun getItemAt(index: Int): Item {
        return _items[index]
    }

    override fun getItemCount() = _items.size

    override fun addItem(item: Item) {
        // Adding to data first and then appending the wrapper keeps both lists the same length.
        data.addItem(item)
        _items.add(SwClipData_Item(item))
    }

    @RequiresApi(26)
    override fun addItem(resolver: ContentResolver, item: Item) {
        data.addItem(resolver, item)
        // 包装刚加入 data 的最后一项
        _items.add(SwClipData_Item(data.getItemAt(data.itemCount - 1)))
    }

    override fun getDescription(): ClipDescription {
        return data.description
    }

    override fun equals(other: Any?): Boolean {
        return data.equals(other)
    }

    override fun hashCode(): Int {
        return data.hashCode()
    }

    override fun toString(): String {
        return data.toString()
    }

    override fun describeContents(): Int {
        return data.describeContents()
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        data.writeToParcel(dest, flags)
    }
}
