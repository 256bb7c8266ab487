/*
 * Fades and slides a view up from one view-height below its resting spot, or back down to it, then
 * fixes visibility, alpha and offset when the animation ends.
 */
package com.jaltabex.lxy.imkit.chat.ext

import android.view.View
import android.view.animation.DecelerateInterpolator

fun View.slideVisible(isVisible: Boolean, duration: Long = 120L) {
    fun animateNow() {
        animate().cancel()
        val targetAlpha = if (isVisible) 1f else 0f
        val targetTranslationY = if (isVisible) 0f else height.toFloat()

        if (isVisible) {
            if (visibility != View.VISIBLE) {
                visibility = View.VISIBLE
            }
            alpha = 0f
            translationY = height.toFloat()
        }

        animate().alpha(targetAlpha)
            .translationY(targetTranslationY)
            .setDuration(duration)
            .setInterpolator(DecelerateInterpolator())
            .withEndAction {
                if (!isVisible) {
                    // INVISIBLE rather than GONE keeps the view's layout space.
                    visibility = View.INVISIBLE
                    alpha = 0f
                    translationY = height.toFloat()
                } else {
                    visibility = View.VISIBLE
                    alpha = 1f
                    translationY = 0f
                }
            }
            .start()
    }
    // Height is zero before layout, which would give no slide offset, so the animation waits for a
    // posted run.
    if (height == 0) {
        post { animateNow() }
    } else {
        animateNow()
    }
}
