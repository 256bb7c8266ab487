/*
 * A two-value enum naming the START and STOP cosplay states.
 */
package com.jaltabex.lxy.imkit.chat.actions

enum class ChatCosplayState {
    START,
    STOP,
}
