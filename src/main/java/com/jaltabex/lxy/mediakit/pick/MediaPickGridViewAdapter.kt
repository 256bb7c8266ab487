package com.jaltabex.lxy.mediakit.pick

import java.util.Locale

/**
 * Helpers of the media picker grid.
 */
object MediaPickGridViewAdapter {

    /** Video length as m:ss (or h:mm:ss from an hour); duration in ms. */
    @JvmStatic
    fun formatDuration(durationMs: Int): String {
        val totalSeconds = (durationMs.coerceAtLeast(0) + 500) / 1000
        val hours = totalSeconds / 3600
        val minutes = totalSeconds % 3600 / 60
        val seconds = totalSeconds % 60
        return if (hours > 0) String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds)
        else String.format(Locale.US, "%d:%02d", minutes, seconds)
    }
}
