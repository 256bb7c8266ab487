/*
 * Derives the paths used for publishing from a picked MediaItem: a snapshot whose fileFullPath is
 * the resolved source path, and a preview path. At each fallback step, blank strings count as
 * absent.
 */
package com.jaltabex.lxy.stroll.publish

import com.jaltabex.lxy.mediapick.MediaItem

fun buildPublishMediaSnapshot(mediaItem: MediaItem): StrollPublishMediaSnapshot {
    return StrollPublishMediaSnapshot(
        fileFullPath = resolvePublishMediaSourcePath(mediaItem),
        localPath = mediaItem.localPath,
        thumbnailPath = mediaItem.thumbnailPath,
        localThumbPath = mediaItem.localThumbPath,
        mimeType = mediaItem.mimeType,
        playLength = mediaItem.playLength,
    )
}

fun resolvePublishPreviewPath(mediaItem: MediaItem): String {
    // Prefers the local thumbnail, then the remote thumbnail, then the source path itself, which
    // can be empty.
    return mediaItem.localThumbPath?.takeIf { it.isNotBlank() }
        ?: mediaItem.thumbnailPath?.takeIf { it.isNotBlank() }
        ?: resolvePublishMediaSourcePath(mediaItem)
}

private fun resolvePublishMediaSourcePath(mediaItem: MediaItem): String {
    val localPath = mediaItem.localPath?.takeIf { it.isNotBlank() }
    val fileFullPath = mediaItem.fileFullPath?.takeIf { it.isNotBlank() }
    // Mime type 1 prefers the local path; other types prefer the full file path.
    return if (mediaItem.mimeType == 1) {
        localPath ?: fileFullPath ?: ""
    } else {
        fileFullPath ?: localPath ?: ""
    }
}
