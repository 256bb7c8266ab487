package com.jaltabex.lxy.ai.agents.butler

import androidx.paging.LoadState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Wraps an upstream flow of load-state pairs so that collecting it yields only (Loading,
 * NotLoading) pairs. Each upstream value goes through a new LoadingToIdleCollector around the
 * downstream collector, which has no effect on the result because that collector keeps no state.
 */
class LoadingToIdleFlow(
    private val upstream: Flow<Pair<LoadState?, LoadState?>>

) : Flow<Pair<LoadState?, LoadState?>> {
    override suspend fun collect(
        collector: FlowCollector<Pair<LoadState?, LoadState?>>
    ) {
        upstream.collect {
            val wrapped = LoadingToIdleCollector(collector)
            wrapped.emit(it)
        }
    }

}
