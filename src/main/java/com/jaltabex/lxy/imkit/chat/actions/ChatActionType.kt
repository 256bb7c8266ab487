/*
 * Kinds of chat action; UNKNOW is the default type of ChatAction.
 */
package com.jaltabex.lxy.imkit.chat.actions

enum class ChatActionType {
    SEND_GIFT,
    COSPLAY,
    GROUP_PHOTO,
    RTC_CALL,

    UNKNOW,
}
