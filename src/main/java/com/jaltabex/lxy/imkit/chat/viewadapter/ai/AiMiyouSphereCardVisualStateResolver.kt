package com.jaltabex.lxy.imkit.chat.viewadapter.ai

/**
 * Derives the visual flags from card mode and unlock state: video cards always show the play
 * button with no lock, blur or mask, while photo cards show the lock, blur and mask only while
 * they are locked.
 */
object AiMiyouSphereCardVisualStateResolver {
    fun resolve(cardMode: AiMiyouSphereCardMode, unlocked: Boolean): AiMiyouSphereCardVisualState {
        if (cardMode == AiMiyouSphereCardMode.VIDEO) {
            return AiMiyouSphereCardVisualState(
                showLock = false,
                showPlayButton = true,
                shouldBlurPoster = false,
                shouldShowPosterMask = false
            )
        }

        return AiMiyouSphereCardVisualState(
            showLock = !unlocked,
            showPlayButton = false,
            shouldBlurPoster = !unlocked,
            shouldShowPosterMask = !unlocked
        )
    }
}
