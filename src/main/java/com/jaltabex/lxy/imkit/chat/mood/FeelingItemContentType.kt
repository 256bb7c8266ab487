/*
 * Content-type lambda that returns null for every index; the items[index] lookup still throws for
 * an out-of-range index.
 */
package com.jaltabex.lxy.imkit.chat.mood

import com.jaltabex.lxy.uikit.widget.MoodItemData

@Suppress("FunctionParameterNaming")
private class FeelingItemContentType(private val items: List<MoodItemData>) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        items[index]
        return null
    }
}
