/*
 * Parcelable value holding a comment author's identity and avatar; sex defaults to 0.
 */
package com.jaltabex.lxy.stroll.comment.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class CommentAuthor(
    val uid: String,
    val nickname: String,
    val avatarUrl: String,
    val sex: Int = 0
) : Parcelable
