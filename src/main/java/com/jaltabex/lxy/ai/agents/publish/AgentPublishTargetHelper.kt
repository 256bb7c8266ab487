/*
 * String values for the two publish targets, plus a key name.
 */
package com.jaltabex.lxy.ai.agents.publish

/**
 * 发布目标选择相关常量
 */
object AgentPublishTargetHelper {
    const val TARGET_STROLL = "stroll"
    const val TARGET_MOMENT = "moment"

    const val KEY_PUBLISH_TARGET = "key_publish_target"
}
