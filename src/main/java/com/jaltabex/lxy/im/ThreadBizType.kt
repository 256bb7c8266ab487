/*
 * Holds the Int codes that tag a chat thread with its business scene, as compile-time constants in
 * one object. Values are sparse and not listed in numeric order: for example, 63 is declared
 * before 62, and 2000 and 5000 sit apart from the small codes.
 */
package com.jaltabex.lxy.im

/**
 * The codes are plain Int constants, not an enum, so any Int is accepted where a code is expected.
 * No two constants here share a value, so a code always names one scene.
 */
object ThreadBizType {

    /**
     * 普通消息
     */
    const val THREAD_BIZ_TYPE_MESSAGE = 0

    /**
     * 陌生人消息
     */
    const val THREAD_BIZ_TYPE_STRANGER = 13

    const val THREAD_BIZ_TYPE_PEOPLE_NEARBY = 14
    const val THREAD_BIZ_TYPE_PEOPLE_MATCH = 17

    /**
     * 好友请求消息
     */
    const val THREAD_BIZ_TYPE_CONTACT_REQUEST = 22


    /**
     * 瞧一瞧
     */
    const val THREAD_BIZ_TYPE_VIDEO = 60

    /**
     * 开黑鸭
     */
    const val THREAD_BIZ_TYPE_KDY = 63

    /**
     * 语音房
     */
    const val THREAD_BIZ_TYPE_VOICE_ROOM = 62

    /**
     * 好友联系人申请
     */
    const val THREAD_BIZ_TYPE_CONTACT_APPLY = 2000

    /**
     * 广场
     */
    const val THREAD_BIZ_TYPE_SQUARE = 64

    /**
     * 附近广场
     */
    const val THREAD_BIZ_TYPE_SQUARE_NEARBY = 65

    /**
     * 婚恋匹配
     */
    const val THREAD_BIZ_TYPE_MARRIAGE_MATCH = 66

    /**
     * 讨论组
     */
    const val THREAD_BIZ_TYPE_DISCUSSION = 67

    /**
     * POP 找朋友推荐
     */
    const val THREAD_BIZ_TYPE_FIND_FRIEND_RECOMMEND = 68

    /**
     * 个人详情
     */
    const val THREAD_BIZ_TYPE_PROFILE = 69

    const val THREAD_BIZ_TYPE_GROUP = 10000  // 普通群聊

    const val THREAD_BIZ_TYPE_GREETINGS_GROUP = 10001 // 破冰群聊

    /**
     * AI 智能体
     */
    const val THREAD_BIZ_TYPE_AI_AGENTS = 20000
    /**
     * 5000 sits between CONTACT_APPLY (2000) and GROUP (10000) and equals no other constant here.
     */
    const val THREAD_BIZ_TYPE_PRIVATE_BASE = 5000  // 私聊基础值
}
