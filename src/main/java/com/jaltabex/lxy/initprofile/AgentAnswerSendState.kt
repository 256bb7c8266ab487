/*
 * Whether a user answer is still sending, was sent, or failed.
 */
package com.jaltabex.lxy.initprofile

enum class AgentAnswerSendState {
    Sending,
    Sent,
    Failed
}
