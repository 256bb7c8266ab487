/*
 * Holds the minimal fields needed to open the immersive video stream, plus an optional
 * Gson-serialized copy of the full PostItem. fromPostItem builds a seed by picking a cover and
 * serializing the item. toPostItemOrNull reverses that serialization through the same shared Gson
 * instance.
 */
package com.jaltabex.lxy.stroll.video.immersive.model

import androidx.annotation.Keep
import com.google.gson.Gson
import com.jaltabex.lxy.api.generate.all.api.stroll.stroll.StrollMedia
import com.jaltabex.lxy.stroll.model.PostItem

/**
 * 沉浸流首屏 Seed：最小字段 + coverUrl。
 */
@Keep
data class StrollVideoImmersiveSeed(
    val postId: String,
    val authorId: String,
    val coverUrl: String = "",
    /**
     * 可选透传完整 PostItem（JSON），可经 toPostItemOrNull 还原。
     */
    val postItemJson: String? = null
) {
    fun toPostItemOrNull(): PostItem? {
        val json = postItemJson ?: return null
        // runCatching turns any parse exception into null, so callers get null both for missing
        // JSON and for unreadable JSON.
        return runCatching { GSON.fromJson(json, PostItem::class.java) }.getOrNull()
    }

    companion object {
        private val GSON = Gson()

        fun fromPostItem(postItem: PostItem): StrollVideoImmersiveSeed {
            // The cover is the imageUrl of the first media entry with mediaType 2; a null list or
            // no match gives an empty string.
            val coverUrl = postItem.mediaList?.firstOrNull { it.mediaType == 2 }?.imageUrl.orEmpty()
            return StrollVideoImmersiveSeed(
                postId = postItem.id,
                authorId = postItem.uid,
                coverUrl = coverUrl,
                postItemJson = GSON.toJson(postItem)
            )
        }
    }
}
