/*
 * Turns a post into a playable item: it picks the post's first media entry of type 2 and wraps
 * that entry's video URL in a MediaItem.
 */
package com.jaltabex.lxy.stroll.adapter

import androidx.media3.common.MediaItem

import com.jaltabex.lxy.api.generate.all.api.stroll.stroll.StrollMedia
import com.jaltabex.lxy.player.imp.IPlayerItem
import com.jaltabex.lxy.stroll.model.PostItem

class PostVideoPlayerItem(private val postItem: PostItem) : IPlayerItem {

    override fun getMediaItem(): MediaItem? {
        val mediaList: List<StrollMedia>? = postItem.mediaList
        // A null list, an empty list or no type-2 entry all yield null.
        val video = mediaList?.firstOrNull {
            it.mediaType == 2
        }
        if (video == null) {
            return null
        }
        return MediaItem.fromUri(video.videoUrl)
    }
}
