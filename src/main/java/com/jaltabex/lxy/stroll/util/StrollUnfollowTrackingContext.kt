/*
 * Holds post, author, source and optional position, category and media type for an unfollow
 * tracking event.
 */
package com.jaltabex.lxy.stroll.util

data class StrollUnfollowTrackingContext(
    val postId: String?,
    val authorId: String?,
    val source: String,
    val position: Int? = null,
    val category: String? = null,
    val mediaType: String? = null
)
