/*
 * Contract for refresh and scroll-idle events that carry the last visible position.
 */
package com.jaltabex.lxy.uikit.listui.list

interface ListItemShowInterface<T> {

    fun onRefresh(itemList: List<T>?, lastVisiblePosition: Int)

    fun onScrollIdle(itemList: List<T>?, lastVisiblePosition: Int)
}
