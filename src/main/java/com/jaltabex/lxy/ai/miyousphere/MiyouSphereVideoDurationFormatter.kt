/*
 * Formats whole seconds with a 秒 suffix; negative input prints as 0.
 */
package com.jaltabex.lxy.ai.miyousphere

object MiyouSphereVideoDurationFormatter {
    fun format(durationSeconds: Int): String {
        return "${durationSeconds.coerceAtLeast(0)}秒"
    }
}
