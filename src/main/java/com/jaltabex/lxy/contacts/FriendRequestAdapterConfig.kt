/*
 * Holds four Int settings for friend requests, each starting at zero.
 */
package com.jaltabex.lxy.contacts

import androidx.compose.runtime.internal.StabilityInferred

@StabilityInferred(parameters = 0)
class FriendRequestAdapterConfig {
    var requestFrom: Int = 0
    var from: Int = 0
    var agreeType: Int = 0
    var subType: Int = 0
}
