/*
 * Collects a Boolean flow and calls onBack for each true value; false values are ignored.
 */
package com.jaltabex.lxy.imkit.chat.mood

import kotlinx.coroutines.flow.FlowCollector

// OnBackCollector FlowCollector，finishFlag 为 true 时触发返回
class OnBackCollector(
    private val onBack: () -> Unit
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        if (value) onBack()
    }
}
