/*
 * Maps a publish phase and its percent to an overall 0..100 progress value, either through fixed
 * per-phase bands for video posts or through an item-count band for multi-file uploads.
 */
package com.jaltabex.lxy.stroll.publish

object StrollPublishProgressCalculator {
    fun calculateVideoProgress(
        phase: StrollPublishPhase,
        phasePercent: Int
    ): Int {
        val percent = phasePercent.coerceIn(0, 100)
        // The bands are contiguous, so progress does not drop when moving to the next phase, and
        // PUBLISH_API stops at 99.
        val (start, end) = when (phase) {
            StrollPublishPhase.PREPARING -> 0 to 5
            StrollPublishPhase.VIDEO_COMPRESS -> 5 to 30
            StrollPublishPhase.THUMBNAIL_UPLOAD -> 30 to 45
            StrollPublishPhase.MEDIA_UPLOAD -> 45 to 90
            StrollPublishPhase.PUBLISH_API -> 90 to 99
        }
        return calculatePhaseProgress(start, end, percent)
    }

    fun calculateUploadProgress(
        uploadedItemCount: Int,
        currentItemPercent: Int,
        totalItemCount: Int,
        startProgress: Int,
        endProgress: Int
    ): Int {
        // With no items there is nothing to count, so the result is the band start.
        if (totalItemCount <= 0) return startProgress.coerceIn(0, 100)
        val completed = uploadedItemCount.coerceIn(0, totalItemCount)
        val currentPercent = currentItemPercent.coerceIn(0, 100)
        // Example: 2 of 5 items done and the current one at 40% gives (2 + 0.4) / 5 = 0.48.
        val fraction = (completed + currentPercent / 100.0) / totalItemCount
        // Truncates, then clamps into the band; a startProgress above endProgress makes coerceIn
        // throw.
        return ((fraction * (endProgress - startProgress)).toInt() + startProgress)
            .coerceIn(startProgress, endProgress)
            .coerceIn(0, 100)
    }

    private fun calculatePhaseProgress(
        startProgress: Int,
        endProgress: Int,
        phasePercent: Int
    ): Int {
        return (startProgress + (endProgress - startProgress).toDouble() * phasePercent / 100.0)
            .toInt()
            .coerceIn(0, 100)
    }
}
