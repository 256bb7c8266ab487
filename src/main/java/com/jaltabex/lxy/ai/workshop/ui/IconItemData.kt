/*
 * Describes one icon: an optional image URL, an integer sex code and a string id.
 */
package com.jaltabex.lxy.ai.workshop.ui

data class IconItemData(
    val iconUrl: String? = null,
    val sex: Int = 0,
    val id: String = ""
)
