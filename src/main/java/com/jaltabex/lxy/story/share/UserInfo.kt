/*
 * One share target; its uid is both its row identity and its click payload.
 */
package com.jaltabex.lxy.story.share

data class UserInfo(
    val icon: String,
    val name: String,
    val uid: String
)
