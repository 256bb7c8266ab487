package com.jaltabex.lxy.monitor

/**
 * Parameters of the group-photo result page's chat background button; the action is 0 for
 * setting the background and 1 for restoring the default, as in the other background events.
 */
object HepaiGenResultGroupPhotoSetChatBackgroundButtonClickEventParams {
    private const val PARAM_AI_UID = "ai_uid"
    private const val PARAM_ACTION = "action"

    private const val VALUE_SET_BACKGROUND = 0        // 设置为聊天背景
    private const val VALUE_RESTORE_DEFAULT = 1       // 恢复默认背景

    /**
     * @param aiUid AI 用户 ID
     * @param isRestoreDefault 是否点击的是恢复默认
     */
    fun build(aiUid: String?, isRestoreDefault: Boolean): Map<String, Any?> {
        return mapOf(
            PARAM_AI_UID to aiUid,
            PARAM_ACTION to if (isRestoreDefault) VALUE_RESTORE_DEFAULT else VALUE_SET_BACKGROUND
        )
    }
}
