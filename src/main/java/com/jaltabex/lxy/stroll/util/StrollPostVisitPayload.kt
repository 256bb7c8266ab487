/*
 * Carries the numeric post id and source for one visit report.
 */
package com.jaltabex.lxy.stroll.util

data class StrollPostVisitPayload(
    val postId: Long,
    val source: String,
)
