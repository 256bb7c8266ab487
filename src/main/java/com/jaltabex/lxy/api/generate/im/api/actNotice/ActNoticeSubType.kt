/*
 * Lists the action-notice sub-types, each with its integer code in value, from 0 to 2.
 */
package com.jaltabex.lxy.api.generate.im.api.actNotice

/**
 * 操作提醒子类型
 */
enum class ActNoticeSubType(val value: Int) {

    SINGLE_CHAT(0),

    GROUP_CHAT(1),

    HOT_CHAT(2),
}
