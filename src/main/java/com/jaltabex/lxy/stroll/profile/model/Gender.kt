/*
 * Profile gender; UNKNOWN absorbs any API sex code besides 0 and 1.
 */
package com.jaltabex.lxy.stroll.profile.model

/**
 * 性别枚举
 */
enum class Gender {
    MALE,
    FEMALE,
    UNKNOWN
}
