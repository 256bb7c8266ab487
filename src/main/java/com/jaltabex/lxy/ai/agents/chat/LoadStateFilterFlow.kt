/*
 * A cold flow that, on each collect, collects upstream through LoadStateFilterCollector, so only
 * pairs that end a load reach the collector.
 */
package com.jaltabex.lxy.ai.agents.chat

import androidx.paging.LoadState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class LoadStateFilterFlow(
    private val upstream: Flow<Pair<LoadState?, LoadState?>>
) : Flow<Pair<LoadState?, LoadState?>> {
    override suspend fun collect(collector: FlowCollector<Pair<LoadState?, LoadState?>>) {
        upstream.collect(LoadStateFilterCollector(collector))
    }
}
