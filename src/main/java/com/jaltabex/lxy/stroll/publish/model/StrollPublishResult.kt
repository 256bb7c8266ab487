/*
 * Parcelable publish result carrying a post id, cover image, post type and a like count that
 * defaults to zero.
 */
package com.jaltabex.lxy.stroll.publish.model

import android.os.Parcelable

import com.jaltabex.lxy.stroll.profile.model.PostType

import kotlinx.parcelize.Parcelize

@Parcelize
data class StrollPublishResult(
    val postId: String,
    val coverImage: String,
    val type: PostType,
    val likeCount: Int = 0
) : Parcelable
