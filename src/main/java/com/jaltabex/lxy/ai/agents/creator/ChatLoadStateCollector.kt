/*
 * Runs on each filtered load-state pair and recomputes whether the chat holds real messages. While
 * the fragment's isFirstRefresh flag is set, it reveals the list at the first position and clears
 * the flag. Every later pair sets genEndScroll and asks the fragment to scroll.
 */
package com.jaltabex.lxy.ai.agents.creator

import androidx.core.view.isVisible
import androidx.paging.LoadState
import com.jaltabex.lxy.ai.agents.bean.AgentMessage
import kotlinx.coroutines.flow.FlowCollector

class ChatLoadStateCollector(
    private val fragment: AgentCreatorFragment
) : FlowCollector<Pair<LoadState?, LoadState?>> {

    override suspend fun emit(value: Pair<LoadState?, LoadState?>) {
        // Gap placeholders and header prompts don't count. A snapshot holding only a header prompt
        // gives false.
        val hasMsg = fragment.chatAdapter.snapshot()
            .any { it !is AgentMessage.GapPlaceHolder && !(it is AgentMessage.PromptMessage && it.header) }
        fragment.chatVM.checkDataAvailabilityChanged(hasMsg)
        if (fragment.isFirstRefresh) {
            fragment.binding.chatRecycler.scrollToPosition(0)
            fragment.binding.chatRecycler.isVisible = true
            fragment.isFirstRefresh = false
            fragment.handleFirstLoadEmpty(hasMsg)
        } else {
            fragment.genEndScroll = true
            fragment.checkAndScroll()
        }
    }

}
