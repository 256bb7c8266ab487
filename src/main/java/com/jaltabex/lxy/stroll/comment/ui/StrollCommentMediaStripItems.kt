/*
 * Builds the strip for picked images, merges new picks while keeping at most MAX_IMAGE_COUNT, and
 * picks which path to show for an item.
 */
package com.jaltabex.lxy.stroll.comment.ui

import com.jaltabex.lxy.mediapick.MediaItem

object StrollCommentMediaStripItems {

    const val MAX_IMAGE_COUNT = 9

    fun build(selectedImages: List<MediaItem>): List<StrollCommentMediaStripItem> {
        // With no images the strip is empty and has no add tile; the add tile only follows while
        // fewer than nine are chosen.
        if (selectedImages.isEmpty()) {
            return emptyList()
        }
        val items = selectedImages.map { StrollCommentMediaStripItem.Selected(it) }
        return if (selectedImages.size < MAX_IMAGE_COUNT) {
            items + StrollCommentMediaStripItem.Add
        } else {
            items
        }
    }

    fun append(existingImages: List<MediaItem>, incomingImages: List<MediaItem>): List<MediaItem> {
        if (existingImages.size >= MAX_IMAGE_COUNT) {
            return existingImages.take(MAX_IMAGE_COUNT)
        }
        // With 7 existing and 5 incoming, the first two incoming are kept and the rest are
        // dropped.
        return (existingImages + incomingImages).take(MAX_IMAGE_COUNT)
    }
}

fun resolveCommentMediaCoverPath(mediaItem: MediaItem): String {
    // Prefers a non-empty thumbnailPath, then a non-empty localPath, then fileFullPath.
    return mediaItem.thumbnailPath?.takeIf { it.isNotEmpty() } ?: resolveCommentMediaPath(mediaItem)
}

fun resolveCommentMediaPath(mediaItem: MediaItem): String {
    return mediaItem.localPath?.takeIf { it.isNotEmpty() } ?: mediaItem.fileFullPath
}
