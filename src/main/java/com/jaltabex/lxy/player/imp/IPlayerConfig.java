package com.jaltabex.lxy.player.imp;

import android.graphics.drawable.Drawable;

import androidx.annotation.Nullable;
import androidx.annotation.OptIn;
import androidx.media3.common.util.UnstableApi;
import androidx.media3.ui.AspectRatioFrameLayout;

import kotlin.ranges.LongRange;

/**
 * Settings of an inline player; every one has a default.
 */
public interface IPlayerConfig {

    /**
     * Defaults start playback at zero with no clipping.
     */
    default long playStartPositionMs() {
        return 0L;
    }

    @Nullable
    default LongRange clippingMs() {
        return null;
    }

    @OptIn(markerClass = UnstableApi.class)
    default int getResizeMode() {
        return AspectRatioFrameLayout.RESIZE_MODE_ZOOM;
    }

    /**
     * Default volume of zero means playback starts muted.
     */
    default float getDefaultVolume() {
        return 0f;
    }

    /**
     * Defaults to false, so network errors are not reported.
     */
    default boolean notifyNetworkError() {
        return false;
    }

    /**
     * 默认 loop, 业务如果有需要控制的时候可以覆盖
     */
    default boolean isLooping() {
        return true;
    }

    @Nullable
    default Drawable getWaterMark() {
        return null;
    }
}
