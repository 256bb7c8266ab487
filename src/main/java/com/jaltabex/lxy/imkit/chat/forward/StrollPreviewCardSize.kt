/*
 * Holds a card width and height as a single value pair.
 */
package com.jaltabex.lxy.imkit.chat.forward

data class StrollPreviewCardSize(
    val width: Int,
    val height: Int
)
