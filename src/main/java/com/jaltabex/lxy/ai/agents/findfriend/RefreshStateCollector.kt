/*
 * Forwards only the refresh state from each combined load state to the downstream collector,
 * dropping the prepend and append states.
 */
package com.jaltabex.lxy.ai.agents.findfriend

import androidx.paging.CombinedLoadStates
import androidx.paging.LoadState

import kotlinx.coroutines.flow.FlowCollector

/**
 * 刷新状态内部收集器
 */
internal class RefreshStateCollector<T : Any>(private val downstream: FlowCollector<LoadState>) :
    FlowCollector<T> {
    override suspend fun emit(value: T) {
        // Any value that is not a CombinedLoadStates throws ClassCastException here, whatever T is
        // declared as.
        downstream.emit((value as CombinedLoadStates).refresh)
    }
}
