/*
 * A grid row is a date header when it has only a title, and a footer when it has neither field.
 */
package com.jaltabex.lxy.imkit.groupchat.photo

import com.jaltabex.lxy.mediapick.MediaItem

data class PhotoGridItem(
    val title: String? = null,
    val mediaItem: MediaItem? = null,
) {
    val isFooter: Boolean = mediaItem == null && title == null
    val isHeader: Boolean = mediaItem == null && title != null
}
