/*
 * Maps a subtype string to a card mode, returning null for null or any value other than the two
 * listed.
 */
package com.jaltabex.lxy.imkit.chat.viewadapter.ai

object AiMiyouSphereCardModeResolver {
    fun resolve(subType: String?): AiMiyouSphereCardMode? {
        return when {
            subType == "5" -> AiMiyouSphereCardMode.PHOTO
            subType == "6" -> AiMiyouSphereCardMode.VIDEO
            else -> null
        }
    }
}
