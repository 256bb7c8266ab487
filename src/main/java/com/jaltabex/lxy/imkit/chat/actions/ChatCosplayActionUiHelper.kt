/*
 * Picks the title of the cosplay action: one text for START, another for any other state.
 */
package com.jaltabex.lxy.imkit.chat.actions

object ChatCosplayActionUiHelper {
    fun getDisplayTitle(state: ChatCosplayState): String {
        return if (state == ChatCosplayState.START) {
            "角色扮演"
        } else {
            "结束剧情"
        }
    }
}
