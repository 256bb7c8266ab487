/*
 * Waits 3000 ms, then calls onDismiss; cancelling during the wait skips the call.
 */
package com.jaltabex.lxy.ai.workshop.ui

import kotlinx.coroutines.delay

 suspend fun dismissAfterDelay(onDismiss: () -> Unit) {
   delay(3000)
   onDismiss.invoke()
}
