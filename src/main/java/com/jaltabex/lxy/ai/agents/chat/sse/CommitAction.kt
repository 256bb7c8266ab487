/*
 * Runs the given suspend block directly in the caller's coroutine, adding nothing around it.
 */
package com.jaltabex.lxy.ai.agents.chat.sse

import kotlinx.coroutines.CoroutineScope

private suspend fun CoroutineScope.commitAction(block: suspend () -> Unit) {
    block()
}
