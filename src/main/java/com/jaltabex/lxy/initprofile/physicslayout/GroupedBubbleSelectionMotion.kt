/*
 * Supplies the 240 ms selection animation duration and a start scale of old over new diameter,
 * which falls back to 1 for nonpositive sizes.
 */
package com.jaltabex.lxy.initprofile.physicslayout

object GroupedBubbleSelectionMotion {
    const val durationMs = 240L

    fun startScale(previousDiameterPx: Int, targetDiameterPx: Int): Float {
        return if (previousDiameterPx > 0 && targetDiameterPx > 0) {
            previousDiameterPx.toFloat() / targetDiameterPx
        } else {
            1f
        }
    }
}
