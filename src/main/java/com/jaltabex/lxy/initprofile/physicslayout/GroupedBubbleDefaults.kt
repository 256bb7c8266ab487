/*
 * Shared default collision margin in dp, which the adapter multiplies by density.
 */
package com.jaltabex.lxy.initprofile.physicslayout

object GroupedBubbleDefaults {
    const val collisionMarginDp: Float = 6f
}
