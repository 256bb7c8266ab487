/*
 * Keeps the biz type strings in one object so that code compares against shared values; BIZ_STORY
 * has the same text as Extra.EXTRA_BIZ_TYPE_STORY.
 */
package com.jaltabex.lxy.constant

/**
 * biz 类型常量。
 */
object Biz {
    const val BIZ_MOOD = "userMood"

    const val BIZ_LZHU = "lzhu"

    const val BIZ_AI_AVATAR = "ai_avatar"

    // AI 智能体业务类型
    const val BIZ_AI_AGENT = "ai_agent"
    //动态
    const val BIZ_STORY = "story"
    const val BIZ_STROLL = "stroll"
}
