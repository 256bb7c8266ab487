package com.jaltabex.lxy.stroll.comment.ui

/**
 * 二级回复动作抽象，用于统一“加载/收起/翻页”行为。
 */
sealed interface ReplyLoadAction {
    /**
     * 请求按 cursor 分页拉取回复。
     */
    data class RequestPage(val cursor: String?) : ReplyLoadAction

    /**
     * 展开当前已加载回复。
     */
    data object ExpandLoaded : ReplyLoadAction

    /**
     * 收起当前回复列表。
     */
    data object Collapse : ReplyLoadAction
}
