/*
 * Tabs of UserFeedPagerAdapter; adapter order is Dynamic, Stroll, Story.
 */
package com.jaltabex.lxy.contacts.userdetail.view

enum class UserFeedType {
    Dynamic,
    Story,
    Stroll
}
