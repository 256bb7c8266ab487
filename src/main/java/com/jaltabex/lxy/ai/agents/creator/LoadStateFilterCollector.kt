/*
 * Forwards a (prepend, append) pair only while prepend is Loading and append is NotLoading. For
 * example, (Loading, Loading) is dropped.
 */
package com.jaltabex.lxy.ai.agents.creator

import androidx.paging.LoadState
import kotlinx.coroutines.flow.FlowCollector

internal class LoadStateFilterCollector(
    private val collector: FlowCollector<Pair<LoadState?, LoadState?>>
) : FlowCollector<Pair<LoadState?, LoadState?>> {

    override suspend fun emit(value: Pair<LoadState?, LoadState?>) {
        val (prepend, append) = value
        if (prepend is LoadState.Loading && append is LoadState.NotLoading) {
            collector.emit(value)
        }
    }
}
