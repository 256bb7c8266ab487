/*
 * Four flags telling a video card which poster decorations to draw.
 */
package com.jaltabex.lxy.ai.miyousphere

data class MiyouSphereVideoCardVisualState(
    val showLock: Boolean,
    val showPlayButton: Boolean,
    val shouldBlurPoster: Boolean,
    val shouldShowPosterMask: Boolean
)
