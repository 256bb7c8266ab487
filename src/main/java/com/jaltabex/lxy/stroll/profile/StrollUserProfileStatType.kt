/*
 * Names the four kinds of count a profile statistic can carry.
 */
package com.jaltabex.lxy.stroll.profile

enum class StrollUserProfileStatType {
    POSTS,
    FOLLOWS,
    FOLLOWERS,
    LIKES
}
