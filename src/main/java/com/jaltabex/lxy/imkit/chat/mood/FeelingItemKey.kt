/*
 * Builds a lazy-list key by fetching items[index] and passing the index and item to the supplied
 * key function.
 */
package com.jaltabex.lxy.imkit.chat.mood

import com.jaltabex.lxy.uikit.widget.MoodItemData

@Suppress("FunctionParameterNaming")
private class FeelingItemKey(
    private val key: (Int, MoodItemData) -> Any,
    private val items: List<MoodItemData>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(index, items[index])
}
