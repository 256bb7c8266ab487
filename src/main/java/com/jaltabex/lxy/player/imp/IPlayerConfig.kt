package com.jaltabex.lxy.player.imp

import android.graphics.drawable.Drawable
import androidx.annotation.OptIn
import androidx.media3.common.util.UnstableApi
import androidx.media3.ui.AspectRatioFrameLayout

interface IPlayerConfig {

    /**
     * Defaults start playback at zero with no clipping.
     */
    fun playStartPositionMs(): Long = 0L

    fun clippingMs(): LongRange? = null

    @OptIn(UnstableApi::class)
    fun getResizeMode(): Int = AspectRatioFrameLayout.RESIZE_MODE_ZOOM

    /**
     * Default volume of zero means playback starts muted.
     */
    fun getDefaultVolume(): Float = 0f

    /**
     * Defaults to false, so network errors are not reported.
     */
    fun notifyNetworkError(): Boolean = false

    /**
     * 默认 loop, 业务如果有需要控制的时候可以覆盖
     */
    fun isLooping(): Boolean = true

    fun getWaterMark(): Drawable? = null

}
