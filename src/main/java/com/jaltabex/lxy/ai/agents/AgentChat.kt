/*
 * Integer codes naming where an agent chat was opened from, such as a list, profile, link, share
 * or photo screen. Values run from 1 to 11 with no gaps or repeats, so each code matches one entry
 * point.
 */
package com.jaltabex.lxy.ai.agents

object AgentChat {
    /**
     * 来自同款
     */
    const val SOURCE_FROM_SAME_STYLE = 1

    /**
     * 来自智能体列表页面
     */
    const val SOURCE_FROM_AGENT_LIST = 2

    /**
     * 来自底导页面消息列表
     */
    const val SOURCE_FROM_TAB_LIST = 3

    /**
     * 来自智能体关注列表
     */
    const val SOURCE_FROM_FOLLOW_LIST = 4

    /**
     * 来自智能体详情页的Profile
     */
    const val SOURCE_FROM_PROFILE = 5

    /**
     * 来自动态中的链接
     */
    const val SOURCE_FROM_MOMENT_LINK = 6

    /**
     * 来自消息中的链接
     */
    const val SOURCE_FROM_MSG_LINK = 7

    /**
     * 发现页面
     */
    const val SOURCE_FROM_DISCOVER = 8

    /**
     * 智能体分享连接
     */
    const val SOURCE_FROM_SHARE_LINK = 9

    /**
     * 合照页面
     */
    const val SOURCE_FROM_GROUP_PHOTO_PANEL = 10
    /**
     * Code 11 marks entry from the digital human entry point. It is the highest value in the
     * sequence.
     */
    const val SOURCE_FROM_DIGITAL_HUMAN = 11
}
