/*
 * Adapts a PostItem to IPlayerPreload by exposing the video URL of its first media entry of type 2
 * as a MediaItem.
 */
package com.jaltabex.lxy.stroll.video.immersive

import androidx.media3.common.MediaItem
import com.jaltabex.lxy.player.imp.IPlayerPreload
import com.jaltabex.lxy.stroll.model.PostItem

internal data class StrollVideoPreloadItem(
    val postItem: PostItem
) : IPlayerPreload {

    override fun getMediaItem(): MediaItem? {
            val videoUrl = postItem.mediaList
                ?.firstOrNull { it.mediaType == 2 }
                ?.videoUrl
                .orEmpty()
            // A missing entry or a blank URL yields null rather than an item with an empty URI.
            if (videoUrl.isBlank()) {
                return null
            }
            return MediaItem.fromUri(videoUrl)
        }

    /**
     * Returns true whatever the post holds.
     */
    override fun isPreloadable(): Boolean {
        return true
    }
}
