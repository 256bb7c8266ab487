/*
 * Holds two follow flags: whether following, and whether followed back.
 */
package com.jaltabex.lxy.stroll.util

data class StrollFollowRelation(
    val isFollowing: Boolean,
    val isFollowedBack: Boolean
)
