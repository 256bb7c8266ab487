/*
 * Writes one debug log line marking the end of SSE binding and emits nothing to the collector.
 */
package com.jaltabex.lxy.ai.agents.chat.sse

import com.jaltabex.tk.kernel.jvm.Logger

import kotlinx.coroutines.flow.FlowCollector

private suspend fun FlowCollector<GenMessageState>.endBindingSse(e: Throwable?) {
    Logger.debug("agent-sse-connection", "end binding sse")
}
