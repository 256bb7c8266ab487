/*
 * Forwards a (previous, current) refresh-state pair only when a load has just finished without
 * error.
 */
package com.jaltabex.lxy.ai.agents.chat

import androidx.paging.LoadState
import kotlinx.coroutines.flow.FlowCollector

internal class LoadStateFilterCollector(
    private val collector: FlowCollector<Pair<LoadState?, LoadState?>>
) : FlowCollector<Pair<LoadState?, LoadState?>> {
    override suspend fun emit(value: Pair<LoadState?, LoadState?>) {
        val (previousState, currentState) = value

        // A pair of (Loading, NotLoading) passes; (NotLoading, NotLoading), (Loading, Error) or a
        // null previous state are dropped.
        if (previousState is LoadState.Loading && currentState is LoadState.NotLoading) {
            collector.emit(value)
        }
    }
}
