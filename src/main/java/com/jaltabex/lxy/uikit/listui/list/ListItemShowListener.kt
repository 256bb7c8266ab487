/*
 * Callback for each batch of newly shown items; it may throw JSONException.
 */
package com.jaltabex.lxy.uikit.listui.list

import org.json.JSONException

interface ListItemShowListener<T> {
    @Throws(JSONException::class)
    fun onItemShowWhenIdle(showItemList: List<T>)
}
