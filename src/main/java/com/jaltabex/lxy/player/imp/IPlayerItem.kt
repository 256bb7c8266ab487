package com.jaltabex.lxy.player.imp

import androidx.media3.common.MediaItem

interface IPlayerItem {

    /**
     * May be null, so callers must handle an item without media.
     */
    val mediaItem: MediaItem?

}
