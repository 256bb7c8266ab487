/*
 * A cold flow that turns each CombinedLoadStates from upstream into its refresh state by
 * collecting through LoadStateMapCollector.
 */
package com.jaltabex.lxy.ai.agents.chat

import androidx.paging.CombinedLoadStates
import androidx.paging.LoadState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class LoadStateMapFlow(
    private val upstream: Flow<CombinedLoadStates>
) : Flow<LoadState> {
    override suspend fun collect(collector: FlowCollector<LoadState>) {
        upstream.collect(LoadStateMapCollector(collector))
    }
}
