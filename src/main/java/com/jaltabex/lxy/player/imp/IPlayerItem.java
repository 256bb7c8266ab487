package com.jaltabex.lxy.player.imp;

import androidx.annotation.Nullable;
import androidx.media3.common.MediaItem;

/**
 * The media an inline player plays.
 */
public interface IPlayerItem {
    /**
     * May be null, so callers must handle an item without media.
     */
    @Nullable
    MediaItem getMediaItem();
}
