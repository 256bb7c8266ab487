/*
 * Flags that tell the card view which lock, play, blur and mask elements to show.
 */
package com.jaltabex.lxy.imkit.chat.viewadapter.ai

data class AiMiyouSphereCardVisualState(
    val showLock: Boolean,
    val showPlayButton: Boolean,
    val shouldBlurPoster: Boolean,
    val shouldShowPosterMask: Boolean
)
