/*
 * Lists the four tabs a profile screen can show, in declaration order.
 */
package com.jaltabex.lxy.stroll.profile

internal enum class StrollUserProfileTab {
    POSTS,
    COMMENTS,
    FAVORITES,
    LIKES
}
