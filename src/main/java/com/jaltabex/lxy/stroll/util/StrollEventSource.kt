/*
 * String constants naming where a stroll action came from, passed as the source value into the
 * event parameters that StrollEventTracker builds. The string values, not the constant names, are
 * what get reported, so DETAIL sends detail_page. StrollEventTracker also checks FOLLOW and
 * DISCOVERY to decide whether a comment-like event carries a category.
 */
package com.jaltabex.lxy.stroll.util

object StrollEventSource {
    const val DISCOVERY = "discovery"
    const val FOLLOW = "follow"
    const val NEWBIE = "newbie"

    const val POST_AVATAR = "post_avatar"
    const val DETAIL = "detail_page"
    const val DETAIL_AVATAR = "detail_avatar"
    const val DETAIL_POP_UP = "detail_pop_up"

    const val MY_PROFILE = "my_profile"
    const val MY_INTERACTIONS = "my_interactions"
    const val MY_HOME = "my_home"
    const val MY_FOLLOWS = "my_follows"
    const val MY_FOLLOWERS = "my_followers"

    const val PERSON_HOME = "person_home"
    const val USER_FOLLOWS = "user_follows"
    const val VIDEO_PAGE = "video_page"
    const val NOTICE = "notice"
    const val VIEW_HISTORY = "view_history"
    const val POST_VISIT_HISTORY = "post_visit_history"
    const val SHARE_COMMAND = "share_command"
    const val SHARE_LINK = "share_link"
    const val SHARE_CARD = "share_card"
    const val MOMENTS_PREVIEW = "moments_preview"
    const val FEED_CARD = "feed_card"
    const val USER_PROFILE = "user_profile"
    const val COMMENT = "comment"
    const val STROLL_PAGE = "stroll_page"
    const val HOT_FEED = "hot_feed"
    const val MOMENTS = "moments"
}
