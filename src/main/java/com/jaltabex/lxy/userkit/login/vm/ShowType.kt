/*
 * Enum of three show types; declaration order fixes each constant's ordinal.
 */
package com.jaltabex.lxy.userkit.login.vm

enum class ShowType {
    nickname,
    portrait,

    recommendPortrait
}
