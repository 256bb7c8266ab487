/*
 * Turns a flow of combined paging load states into a flow of single LoadState values by wrapping
 * each downstream collector in RefreshStateCollector.
 */
package com.jaltabex.lxy.ai.agents.butler

import androidx.paging.CombinedLoadStates
import androidx.paging.LoadState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class LoadStateMapFlow(private val upstream: Flow<CombinedLoadStates>) : Flow<LoadState> {
    override suspend fun collect(collector: FlowCollector<LoadState>) {
        // The flow is cold, so each downstream collector starts its own collection of upstream.
        upstream.collect(RefreshStateCollector(collector))
    }
}
