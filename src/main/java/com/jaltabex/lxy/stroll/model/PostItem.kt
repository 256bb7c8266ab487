/*
 * Holds one feed post with its author, counters, flags and media, and converts it into a MediaItem
 * for sharing. toMediaItem looks only at the first entry of mediaList, derives a MIME flag, and
 * calls buildSharePreviewExtension. That method packs the author's name and avatar, the text, the
 * post type and that one media's fields into a JSON string, which becomes the item's extension.
 */
package com.jaltabex.lxy.stroll.model

import androidx.annotation.Keep
import com.jaltabex.lxy.api.generate.all.api.stroll.stroll.StrollMedia
import com.jaltabex.lxy.mediapick.MediaItem
import org.json.JSONArray
import org.json.JSONObject

@Keep
data class PostItem(
    override val id: String,
    val uid: String,
    val user: StrollUser,
    val type: Int = 1,
    val content: String = "",
    val poiName: String = "",
    val province: String = "",
    val mediaList: List<StrollMedia>? = null,
    val createTime: Long = 0L,
    val likeCount: Int = 0,
    val commentCount: Int = 0,
    val favorCount: Int = 0,
    val isLiked: Boolean = false,
    val isFollowed: Boolean = false,
    val isFavor: Boolean = false,
    val aigc: Int = 0,
    val version: Long = 0L,
    val hotComment: PostHotCommentItem? = null
) : StrollItem() {
    /**
     * True only when aigc is exactly 1; the default 0 and any other value give false.
     */
    val isAiGc: Boolean
        get() = aigc == 1

    fun toMediaItem(): MediaItem {
        val firstMedia = mediaList?.firstOrNull()
        // The flag is 1 when the post type is 2 or the first media's mediaType is 2, otherwise 0.
        // For example, type 1 with a first media of type 2 gives 1. A null or empty mediaList
        // leaves the post type alone to decide.
        val mimeType = if (type == 2 || firstMedia?.mediaType == 2) 1 else 0
        return MediaItem().apply {
            this.thumbnailPath = firstMedia?.imageUrl
            this.mimeType = mimeType
            this.text = content
            this.extension = buildSharePreviewExtension(firstMedia)
        }
    }

    private fun buildSharePreviewExtension(firstMedia: StrollMedia?): String {
        val mediaArray = JSONArray()
        // Without a first media, the JSON still gets an empty mediaList array rather than no key.
        if (firstMedia != null) {
            mediaArray.put(JSONObject().apply {
                put("mediaType", firstMedia.mediaType)
                put("imageUrl", firstMedia.imageUrl)
                put("thumbUrl", firstMedia.thumbUrl)
                put("width", firstMedia.width)
                put("height", firstMedia.height)
            })
        }
        return JSONObject().apply {
            put("authorName", user.nickname)
            put("authorAvatar", user.headIconUrl)
            put("content", content)
            put("type", type)
            put("mediaList", mediaArray)
        }.toString()
    }
}
