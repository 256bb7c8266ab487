/*
 * Carries a feed event's source with an optional category and exposure source.
 */
package com.jaltabex.lxy.stroll.util

data class StrollFeedEventContext(
    val source: String,
    val category: String? = null,
    val exposeSource: String? = null
)
