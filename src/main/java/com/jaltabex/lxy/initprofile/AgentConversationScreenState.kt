package com.jaltabex.lxy.initprofile

/**
 * Agent 对话画面状态。
 */
sealed class AgentConversationScreenState {
    /** 初始化加载中 */
    object LoadingInitial : AgentConversationScreenState()

    /** 初始化失败 */
    data class InitialError(val message: String?) : AgentConversationScreenState()

    /** 对话进行中 */
    data class Chatting(
        val messages: List<AgentConversationMessage>,
        val currentQuestion: AgentConversationQuestion?,
        val progress: Int,
        val showOptions: Boolean,
        val showRecommendationButton: Boolean,
        val isSubmitting: Boolean,
    ) : AgentConversationScreenState()

    /** 一键跳转中 */
    object JumpingOneKey : AgentConversationScreenState()

    /** 流程结束 */
    object Finished : AgentConversationScreenState()
}
