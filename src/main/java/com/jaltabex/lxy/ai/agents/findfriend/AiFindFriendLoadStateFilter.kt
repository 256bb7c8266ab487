/*
 * Wraps another collector and forwards a pair only when its first state is Loading and its second
 * is NotLoading.
 */
package com.jaltabex.lxy.ai.agents.findfriend

import androidx.paging.LoadState

import kotlin.Pair

import kotlinx.coroutines.flow.FlowCollector

internal class AiFindFriendLoadStateFilter(
    private val collector: FlowCollector<Pair<LoadState?, LoadState?>>
) : FlowCollector<Pair<LoadState?, LoadState?>> {

    override suspend fun emit(value: Pair<LoadState?, LoadState?>) {
        val loadState = value.first
        val refreshState = value.second
        // Every other combination is dropped, including (Loading, Loading) and any pair with a
        // null first element.
        if (loadState is LoadState.Loading && refreshState is LoadState.NotLoading) {
            collector.emit(value)
        }
    }
}
