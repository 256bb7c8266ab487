package com.jaltabex.lxy.ai.agents.butler

import androidx.paging.CombinedLoadStates
import androidx.paging.LoadState
import kotlinx.coroutines.flow.FlowCollector

/**
 * Forwards only the refresh part of each CombinedLoadStates to the wrapped collector and drops the
 * prepend and append states. Repeated refresh states are passed on unchanged.
 */
class RefreshStateCollector(
    private val collector: FlowCollector<LoadState>
) : FlowCollector<CombinedLoadStates> {
    override suspend fun emit(value: CombinedLoadStates) {
        collector.emit(value = value.refresh)
    }

}
