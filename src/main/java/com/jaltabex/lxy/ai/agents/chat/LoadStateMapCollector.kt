/*
 * Passes on only the refresh part of each CombinedLoadStates, dropping the append and prepend
 * states.
 */
package com.jaltabex.lxy.ai.agents.chat

import androidx.paging.CombinedLoadStates
import androidx.paging.LoadState
import kotlinx.coroutines.flow.FlowCollector

internal class LoadStateMapCollector(
    private val collector: FlowCollector<LoadState>
) : FlowCollector<CombinedLoadStates> {
    override suspend fun emit(value: CombinedLoadStates) {
        collector.emit(value.refresh)
    }
}
