/*
 * Lets each non-blank post id through once per instance, and later calls with that id, or any
 * blank id, return false.
 */
package com.jaltabex.lxy.stroll.video.immersive

class StrollVideoVisitReportGuard {

    private val reportedPostIds = linkedSetOf<String>()

    fun canReport(postId: String): Boolean {
        if (postId.isBlank()) {
            return false
        }
        return reportedPostIds.add(postId)
    }

}
