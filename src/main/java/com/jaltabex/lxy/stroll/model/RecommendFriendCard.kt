/*
 * One recommended user's card: name, avatar, optional tag, follow state and user type.
 */
package com.jaltabex.lxy.stroll.model

import androidx.annotation.Keep

@Keep
data class RecommendFriendCard(
    val uid: String,
    val userName: String,
    val headIconUrl: String,
    val tag: String?,
    val isFollowed: Boolean = false,
    val userType: Int = 0
)
