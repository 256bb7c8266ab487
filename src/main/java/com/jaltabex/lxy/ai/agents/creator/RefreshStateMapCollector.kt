/*
 * Forwards only the refresh field of each CombinedLoadStates to the wrapped collector, dropping
 * the prepend and append states.
 */
package com.jaltabex.lxy.ai.agents.creator

import androidx.paging.CombinedLoadStates
import androidx.paging.LoadState
import kotlinx.coroutines.flow.FlowCollector

internal class RefreshStateMapCollector(
    private val collector: FlowCollector<LoadState>
) : FlowCollector<CombinedLoadStates> {

    override suspend fun emit(value: CombinedLoadStates) {
        collector.emit(value.refresh)
    }
}
