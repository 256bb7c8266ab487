/*
 * Where the publish flow was launched from: the stroll feed or a profile.
 */
package com.jaltabex.lxy.stroll.publish

enum class StrollPublishLaunchSource {
    STROLL_FEED,
    PROFILE
}
