/*
 * Holds an author, text content, cover URL, pixel size and video flag for one preview.
 */
package com.jaltabex.lxy.imkit.chat.forward

data class StrollPreview(
    val authorName: String,
    val authorAvatar: String,
    val content: String,
    val coverUrl: String,
    val width: Int,
    val height: Int,
    val isVideo: Boolean
)
