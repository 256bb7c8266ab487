/*
 * Applies the filter lazily: each collect call subscribes to upstream again and routes its values
 * through a new AiFindFriendLoadStateFilter around the given collector.
 */
package com.jaltabex.lxy.ai.agents.findfriend

import androidx.paging.LoadState

import kotlin.Pair

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class AiFindFriendLoadStateFlow(
    private val upstream: Flow<Pair<LoadState?, LoadState?>>
) : Flow<Pair<LoadState?, LoadState?>> {

    override suspend fun collect(collector: FlowCollector<Pair<LoadState?, LoadState?>>) {
        upstream.collect(AiFindFriendLoadStateFilter(collector))
    }
}
