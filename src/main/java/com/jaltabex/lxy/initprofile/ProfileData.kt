/*
 * Holds nickname, avatar URL, gender and avatar source; every field has a default, so
 * ProfileData() builds with no arguments.
 */
package com.jaltabex.lxy.initprofile

import com.jaltabex.lxy.user.GENDER

data class ProfileData(
    val nickname: String = "",
    // 用户头像url
    val avatarUrl: String = "",
    // 用户性别
    val gender: GENDER = GENDER.UNKNOWN,
    // 用户头像来源
    val avatarSource: InitProfileAvatarSource = InitProfileAvatarSource.UNKNOWN,
)
