/*
 * Holds the blur radius used by the unlock overlay.
 */
package com.jaltabex.lxy.ai.miyousphere

object MiyouSphereVideoBlurConfig {

    /**
     * 解锁遮罩的模糊半径。
     */
    const val UNLOCK_OVERLAY_RADIUS = 6f
}
