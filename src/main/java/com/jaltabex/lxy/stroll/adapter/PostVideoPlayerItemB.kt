/*
 * Gives the player the first video of a post, meaning the first media with mediaType 2. It returns
 * null when the post has no media list or no video in it.
 */
package com.jaltabex.lxy.stroll.adapter

import androidx.media3.common.MediaItem
import com.jaltabex.lxy.player.imp.IPlayerItem
import com.jaltabex.lxy.stroll.model.PostItem

class PostVideoPlayerItemB(
    private val postItem: PostItem
) : IPlayerItem {
    override fun getMediaItem(): MediaItem? {
        val video = postItem.mediaList?.firstOrNull { it.mediaType == 2 } ?: return null
        return MediaItem.fromUri(video.videoUrl)
    }
}
