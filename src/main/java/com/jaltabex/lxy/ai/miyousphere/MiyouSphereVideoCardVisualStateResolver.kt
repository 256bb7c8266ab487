/*
 * Maps the unlock flag to a card visual state; for either flag value the returned state shows the
 * play button and hides the lock, the poster blur and the poster mask, so cards look the same
 * locked or unlocked.
 */
package com.jaltabex.lxy.ai.miyousphere

object MiyouSphereVideoCardVisualStateResolver {
    fun resolve(isUnlocked: Boolean): MiyouSphereVideoCardVisualState {
        return if (isUnlocked) {
            MiyouSphereVideoCardVisualState(
                showLock = false,
                showPlayButton = true,
                shouldBlurPoster = false,
                shouldShowPosterMask = false
            )
        } else {
            MiyouSphereVideoCardVisualState(
                showLock = false,
                showPlayButton = true,
                shouldBlurPoster = false,
                shouldShowPosterMask = false
            )
        }
    }
}
