/*
 * Lists the navigation targets as singleton events: publish, user profile, real name, privacy.
 */
package com.jaltabex.lxy.stroll.account

/**
 * 导航事件
 */
sealed class NavigationEvent {
    data object ToPublish : NavigationEvent()

    data object ToUserProfile : NavigationEvent()

    data object ToRealName : NavigationEvent()

    data object ToPrivacy : NavigationEvent()
}
