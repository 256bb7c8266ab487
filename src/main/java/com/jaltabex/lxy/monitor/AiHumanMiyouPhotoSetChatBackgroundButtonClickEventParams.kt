/*
 * Builds the parameter map for a chat-background button click: ai_uid is passed through unchanged,
 * and action is 1 for restore-default or 0 for setting the photo as background.
 */
package com.jaltabex.lxy.monitor

object AiHumanMiyouPhotoSetChatBackgroundButtonClickEventParams {
    private const val PARAM_AI_UID = "ai_uid"
    private const val PARAM_ACTION = "action"

    private const val VALUE_SET_BACKGROUND = 0
    private const val VALUE_RESTORE_DEFAULT = 1

    /**
     * 构造埋点参数。
     * @param aiUid AI 用户 ID
     * @param isRestoreDefault 是否点击的是恢复默认
     */
    fun build(aiUid: String?, isRestoreDefault: Boolean): Map<String, Any?> = mapOf(
        PARAM_AI_UID to aiUid,
        PARAM_ACTION to if (isRestoreDefault) VALUE_RESTORE_DEFAULT else VALUE_SET_BACKGROUND
    )
}
