/*
 * Filters an upstream of load-state pairs. Each collect call collects the upstream again, passing
 * it through a new LoadStateFilterCollector.
 */
package com.jaltabex.lxy.ai.agents.creator

import androidx.paging.LoadState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class LoadStateFilterFlow(
    private val upstream: Flow<Pair<LoadState?, LoadState?>>
) : Flow<Pair<LoadState?, LoadState?>> {

    override suspend fun collect(collector: FlowCollector<Pair<LoadState?, LoadState?>>) =
        upstream.collect(LoadStateFilterCollector(collector))
}
