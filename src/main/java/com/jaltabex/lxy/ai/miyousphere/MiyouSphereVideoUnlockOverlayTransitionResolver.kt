/*
 * Plans the unlock overlay fade from its current visibility and alpha plus the target visibility.
 * The result says whether to animate, whether to keep the view visible during the animation, and
 * the alpha range to animate over.
 */
package com.jaltabex.lxy.ai.miyousphere

object MiyouSphereVideoUnlockOverlayTransitionResolver {
    fun resolve(
        currentVisible: Boolean,
        currentAlpha: Float,
        targetVisible: Boolean
    ): MiyouSphereVideoUnlockOverlayTransition {
        // Out-of-range alpha is clamped first, so 1.3 counts as fully opaque and -0.2 as
        // transparent.
        val clampedAlpha = currentAlpha.coerceIn(0f, 1f)
        return when {
            targetVisible -> {
                // An overlay that is already shown at full alpha needs no animation.
                if (currentVisible && clampedAlpha >= 1f) {
                    MiyouSphereVideoUnlockOverlayTransition(
                        shouldAnimate = false,
                        keepVisibleDuringAnimation = true,
                        startAlpha = 1f,
                        endAlpha = 1f
                    )
                } else {
                    // Any other show request fades in from 0, even from a partial alpha such as
                    // 0.4.
                    MiyouSphereVideoUnlockOverlayTransition(
                        shouldAnimate = true,
                        keepVisibleDuringAnimation = true,
                        startAlpha = 0f,
                        endAlpha = 1f
                    )
                }
            }

            // Hiding a visible overlay fades out from its present alpha, e.g. 0.6 down to 0.
            currentVisible && !(clampedAlpha <= 0f) -> {
                MiyouSphereVideoUnlockOverlayTransition(
                    shouldAnimate = true,
                    keepVisibleDuringAnimation = true,
                    startAlpha = clampedAlpha,
                    endAlpha = 0f
                )
            }

            else -> {
                // An overlay that is already hidden or fully transparent is left as is, with no
                // animation and no forced visibility.
                MiyouSphereVideoUnlockOverlayTransition(
                    shouldAnimate = false,
                    keepVisibleDuringAnimation = false,
                    startAlpha = 0f,
                    endAlpha = 0f
                )
            }
        }
    }
}
