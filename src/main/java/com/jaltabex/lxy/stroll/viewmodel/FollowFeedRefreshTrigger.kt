/*
 * Records what caused a follow feed refresh: nothing, automatic or manual.
 */
package com.jaltabex.lxy.stroll.viewmodel

enum class FollowFeedRefreshTrigger {
    NONE,
    AUTO,
    MANUAL,
}
