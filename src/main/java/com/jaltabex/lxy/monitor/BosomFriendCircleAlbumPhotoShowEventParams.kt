/*
 * Builds the parameter map for a circle album photo show event. ai_uid is passed through as given,
 * and null is kept. is_chat_bg is 0 when the photo is already the chat background and 1 when it is
 * not.
 */
package com.jaltabex.lxy.monitor

object BosomFriendCircleAlbumPhotoShowEventParams {
    private const val PARAM_AI_UID = "ai_uid"
    private const val PARAM_IS_CHAT_BACKGROUND = "is_chat_bg"

    private const val VALUE_IS_CHAT_BACKGROUND = 0        // 是聊天背景
    private const val VALUE_NOT_CHAT_BACKGROUND = 1       // 不是聊天背景

    /**
     * 构造埋点参数
     * @param aiUid AI 用户 ID
     * @param isChatBackground 是否已经作为聊天背景
     */
    fun build(aiUid: String?, isChatBackground: Boolean): Map<String, Any?> {
        return mapOf(
            PARAM_AI_UID to aiUid,
            PARAM_IS_CHAT_BACKGROUND to if (isChatBackground) VALUE_IS_CHAT_BACKGROUND else VALUE_NOT_CHAT_BACKGROUND
        )
    }
}
