/*
 * A group gives its id, its items and a Long id for each item.
 */
package com.jaltabex.lxy.initprofile.physicslayout

interface GroupedBubbleGroup<Item> {
    val id: Long
    val items: List<Item>

    fun getItemId(item: Item): Long
}
