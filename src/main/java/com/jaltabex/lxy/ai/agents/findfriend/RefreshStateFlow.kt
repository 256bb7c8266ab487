/*
 * Presents a flow of combined load states as a flow of refresh states by wrapping each collector
 * in RefreshStateCollector.
 */
package com.jaltabex.lxy.ai.agents.findfriend

import androidx.paging.CombinedLoadStates
import androidx.paging.LoadState

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * 刷新状态流（内部类）
 */
internal class RefreshStateFlow(private val source: Flow<CombinedLoadStates>) : Flow<LoadState> {
    override suspend fun collect(collector: FlowCollector<LoadState>) {
        // Nothing is cached: each collect starts a fresh collection of the source.
        source.collect(RefreshStateCollector(collector))
    }
}
