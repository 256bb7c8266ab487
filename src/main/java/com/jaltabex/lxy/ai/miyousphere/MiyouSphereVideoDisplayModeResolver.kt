/*
 * Chooses zoom only for positive sizes at least 9:16 tall, e.g. 1080x1920.
 */
package com.jaltabex.lxy.ai.miyousphere

object MiyouSphereVideoDisplayModeResolver {
    fun shouldUseZoom(width: Int, height: Int): Boolean {
        return width > 0 && height > 0 && height * 9 >= width * 16
    }
}
