/*
 * Holds the avatar URL and nickname for a VIP entry, both nullable.
 */
package com.jaltabex.lxy.imkit.chat.view

import androidx.compose.runtime.internal.StabilityInferred

/**
 * VIP进场数据
 */
@StabilityInferred(parameters = 0)
class VipEnterBean {
    var avatarUrl: String? = null
    var nickName: String? = null
}
