/*
 * Reacts to each filtered load-state pair from the chat list. The first pair shows the list
 * scrolled to the top and reports whether it holds any real message. Every later pair asks the
 * fragment to scroll toward the end.
 */
package com.jaltabex.lxy.ai.agents.butler

import android.view.View
import androidx.paging.LoadState
import com.jaltabex.lxy.ai.agents.bean.AgentMessage
import kotlinx.coroutines.flow.FlowCollector

/**
 * 列表滚动状态收集器
 *
 * 监听加载状态变化，控制首次刷新和滚动行为，
 * 以及通知 ChatVM 消息列表是否为空。
 */
internal class ChatScrollCollector(
    private val fragment: AgentFragment
) : FlowCollector<Pair<LoadState?, LoadState?>> {

    override suspend fun emit(value: Pair<LoadState?, LoadState?>) {
        if (fragment.isFirstRefresh) {
            fragment.binding.chatRecycler.scrollToPosition(0)
            fragment.binding.chatRecycler.visibility = View.VISIBLE
            fragment.isFirstRefresh = false

            // 判断是否有真实消息（非占位、非头部提示），并通知 ChatVM
            val snapshot = fragment.chatAdapter.snapshot()
            var hasRealMessage = false
            if (snapshot != null) {
                // Stops at the first item that is neither a GapPlaceHolder nor a header
                // PromptMessage. For example, [GapPlaceHolder, header prompt] gives false, and
                // adding any other message gives true.
                for (item in snapshot) {
                    if (item !is AgentMessage.GapPlaceHolder &&
                        !(item is AgentMessage.PromptMessage && item.header == true)
                    ) {
                        hasRealMessage = true
                        break
                    }
                }
            }
            fragment.chatVM.checkAndNotifyIfEmpty(hasRealMessage)
        } else {
            // genEndScroll is set before checkAndScroll so that the check sees the request.
            fragment.genEndScroll = true
            fragment.checkAndScroll()
        }
    }
}
