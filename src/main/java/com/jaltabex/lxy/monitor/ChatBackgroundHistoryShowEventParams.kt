package com.jaltabex.lxy.monitor

/**
 * This uses the same keys and codes as the history photo click event, so the show and click
 * reports can be matched field for field.
 */
object ChatBackgroundHistoryShowEventParams {
    private const val PARAM_AI_UID = "ai_uid"
    private const val PARAM_IS_AI = "is_ai"
    private const val PARAM_IS_DEFAULT = "is_default"

    private const val VALUE_AI = 0
    private const val VALUE_HUMAN = 1

    private const val VALUE_DEFAULT_BACKGROUND = 0

    private const val VALUE_NON_DEFAULT_BACKGROUND = 1

    /**
     * 构造埋点参数（历史聊天背景）
     * @param aiUid AI 用户 ID
     * @param isAi item 对应是 AI 还是人类
     * @param isDefault item 对应是否是默认背景
     */
    fun build(aiUid: String?, isAi: Boolean, isDefault: Boolean): Map<String, Any?> {
        return mapOf(
            PARAM_AI_UID to aiUid,
            PARAM_IS_AI to if (isAi) VALUE_AI else VALUE_HUMAN,
            PARAM_IS_DEFAULT to if (isDefault) VALUE_DEFAULT_BACKGROUND else VALUE_NON_DEFAULT_BACKGROUND
        )
    }
}
