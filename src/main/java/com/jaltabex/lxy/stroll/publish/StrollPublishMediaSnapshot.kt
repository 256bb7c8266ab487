/*
 * Immutable copy of a picked media item's paths, type and play length.
 */
package com.jaltabex.lxy.stroll.publish

data class StrollPublishMediaSnapshot(
    val fileFullPath: String,
    val localPath: String?,
    val thumbnailPath: String?,
    val localThumbPath: String?,
    val mimeType: Int,
    val playLength: Long,
)
