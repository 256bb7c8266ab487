/*
 * Immutable width and height pair for a media preview card's size.
 */
package com.jaltabex.lxy.imkit.chat.forward

data class MediaPreviewCardSize(
    val width: Int,
    val height: Int
)
