package com.jaltabex.lxy.ai.agents.butler

import androidx.paging.LoadState
import kotlinx.coroutines.flow.FlowCollector

/**
 * Passes a pair downstream only when its first state is Loading and its second is NotLoading. For
 * example, (Loading, NotLoading) is forwarded, while (Loading, Loading), (NotLoading, NotLoading)
 * or any null element is dropped.
 */
class LoadingToIdleCollector(
    private val collector: FlowCollector<Pair<LoadState?, LoadState?>>
)
    : FlowCollector<Pair<LoadState?, LoadState?>> {
    override suspend fun emit(value: Pair<LoadState?, LoadState?>) {
        val (prefresh, refresh) = value
        if (prefresh is LoadState.Loading && refresh is LoadState.NotLoading) {
            collector.emit(value)
        }
    }
}
