/*
 * Holds a user's nickname, avatar URL, follower count and friend-apply setting.
 */
package com.jaltabex.lxy.stroll.account

data class UserInfo(
    val nickname: String,
    val avatarUrl: String,
    val followersCount: Int,
    val allowFriendApply: Boolean,
)
