/*
 * The chat background is on only when the A/B flag and the partner-AI condition are both true.
 */
package com.jaltabex.lxy.ai.groupphoto

object GroupPhotoChatBackgroundExperimentResolver {
    fun isEnabled(isAbEnabled: Boolean, isPartnerAi: Boolean): Boolean {
        return isAbEnabled && isPartnerAi
    }
}
