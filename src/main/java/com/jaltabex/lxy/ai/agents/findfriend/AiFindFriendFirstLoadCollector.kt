/*
 * Handles each load-state pair that passes the filter. It scans the adapter snapshot for real
 * messages and reports the result to chatVM. On the first emission it finishes the initial
 * refresh; after that it sets the end-scroll flag and calls checkAndScroll on the fragment.
 */
package com.jaltabex.lxy.ai.agents.findfriend

import android.view.View

import androidx.paging.LoadState

import com.jaltabex.lxy.ai.agents.bean.AgentMessage

import kotlin.Pair

import kotlinx.coroutines.flow.FlowCollector

internal class AiFindFriendFirstLoadCollector(
    private val fragment: AiFindFriendFragment
) : FlowCollector<Pair<LoadState?, LoadState?>> {

    override suspend fun emit(value: Pair<LoadState?, LoadState?>) {
        val list = fragment.chatAdapter.snapshot()
        // Gap placeholders, the find-friend tail and header prompt messages do not count as
        // content. For example, [GapPlaceHolder, header PromptMessage] gives false.
        val hasValidMessages = list.any {
            it !is AgentMessage.GapPlaceHolder &&
                it !is AgentMessage.AiFindFriendTail &&
                !(it is AgentMessage.PromptMessage && it.header)
        }

        fragment.chatVM.checkDataAvailabilityChanged(hasValidMessages)

        // Only the first emission shows the list at the top. Clearing the flag sends later
        // emissions down the scroll path instead.
        if (fragment.isFirstRefresh) {
            fragment.binding.chatRecycler.scrollToPosition(0)
            fragment.binding.chatRecycler.visibility = View.VISIBLE
            fragment.isFirstRefresh = false
            fragment.handleFirstLoadEmpty(hasValidMessages)
            return
        }

        fragment.genEndScroll = true
        fragment.checkAndScroll()
    }
}
