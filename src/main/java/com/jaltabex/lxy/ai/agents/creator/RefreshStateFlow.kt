/*
 * Narrows a CombinedLoadStates flow to its refresh state. Each collect wraps the collector in
 * RefreshStateMapCollector, with no filtering or deduplication.
 */
package com.jaltabex.lxy.ai.agents.creator

import androidx.paging.CombinedLoadStates
import androidx.paging.LoadState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class RefreshStateFlow(
    private val upstream: Flow<CombinedLoadStates>
) : Flow<LoadState> {

    override suspend fun collect(collector: FlowCollector<LoadState>) =
        upstream.collect(RefreshStateMapCollector(collector))
}
