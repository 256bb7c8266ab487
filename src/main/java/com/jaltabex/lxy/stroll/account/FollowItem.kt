/*
 * One user entry in a follow list; by default it is followed but not followed back.
 */
package com.jaltabex.lxy.stroll.account

data class FollowItem(
    val id: String,
    val nickname: String,
    val avatarUrl: String,
    val isFollowing: Boolean = true,
    val isFollowedBack: Boolean = false,
    val isAiVirtual: Boolean = false
)
