/*
 * Holds a user's id, avatar URL, nickname, sex and user type, with defaults so every field can be
 * omitted.
 */
package com.jaltabex.lxy.stroll.model

import androidx.annotation.Keep

@Keep
data class StrollUser(
    val uid: String = "",
    val headIconUrl: String = "",
    val nickname: String = "",
    val sex: Int = 0,
    val userType: Int = 1
)
