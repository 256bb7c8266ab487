/*
 * String constants for tab values; COMMENT and COMMENTS are distinct strings, as are LIKES and
 * LIKE_COLLECT.
 */
package com.jaltabex.lxy.stroll.util

object StrollEventTab {
    const val FAVORITES = "favorites"
    const val LIKE_COLLECT = "like_collect"
    const val LIKES = "likes"
    const val COMMENTS = "comments"
    const val COMMENT = "comment"
    const val NEW_FOLLOW = "new_follow"
}
