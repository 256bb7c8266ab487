/*
 * Passes list items that have come into view to a listener in batches, and stores the last index
 * it reported. onRefresh reports from index 0 up to the last visible position. onScrollIdle then
 * reports only the range past the stored index. Any exception, including one thrown by the
 * listener, is caught and printed.
 */
package com.jaltabex.lxy.uikit.listui.list

import unnamed.Logger2

class ListItemShowHelper<T>(private var listItemShowListener: ListItemShowListener<T>) :
    ListItemShowInterface<T> {
    /**
     * Last index reported to the listener; 0 both at the start and after only item 0 was reported.
     */
    private var currentLastVisiblePosition: Int = 0

    fun getFromIndex(): Int {
        // A stored 0 is read as nothing reported yet, so the next batch starts at 0.
        return if (currentLastVisiblePosition == 0) {
            0
        } else {
            currentLastVisiblePosition + 1
        }
    }

    override fun onRefresh(itemList: List<T>?, lastVisiblePosition: Int) {
        try {
            if (itemList.isNullOrEmpty()) {
                return
            }

            var toIndex = lastVisiblePosition
            // Clamp to the last valid index: position 12 with 10 items reports items 0 to 9.
            if (toIndex >= itemList.size) {
                toIndex = itemList.size - 1
            }
            if (toIndex < 0) {
                return
            }

            val list = itemList.subList(0, toIndex + 1)
            listItemShowListener.onItemShowWhenIdle(list)
            currentLastVisiblePosition = toIndex

            Logger2.log("ListItemShowHelper", "onRefresh - fromIndex:${0} toIndex:${toIndex}")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onScrollIdle(itemList: List<T>?, lastVisiblePosition: Int) {
        try {
            if (itemList.isNullOrEmpty()) {
                return
            }
            // Only scrolling further than the stored index produces a batch; scrolling back
            // reports nothing.
            if (lastVisiblePosition <= currentLastVisiblePosition) {
                return
            }
            if (getFromIndex() >= itemList.size) {
                return
            }

            var toIndex = lastVisiblePosition
            if (toIndex >= itemList.size) {
                toIndex = itemList.size - 1
            }
            if (toIndex < getFromIndex()) {
                return
            }

            val fromIndex = getFromIndex()
            // subList excludes its end, hence toIndex + 1: with stored index 4 and visible
            // position 9, items 5 to 9 are reported.
            val list = itemList.subList(fromIndex, toIndex + 1)
            listItemShowListener.onItemShowWhenIdle(list)
            currentLastVisiblePosition = toIndex

            Logger2.log(
                "ListItemShowHelper",
                "onScrollIdle - fromIndex:${fromIndex} toIndex:${toIndex}"
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


}
