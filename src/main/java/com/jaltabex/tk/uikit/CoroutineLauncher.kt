package com.jaltabex.tk.uikit

import com.jaltabex.tk.kernel.core.GLOBAL_UI_SCOPE
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Starts view work on the UI scope.
 */
object CoroutineLauncher {
    fun launch(block: suspend CoroutineScope.() -> Unit): Job = GLOBAL_UI_SCOPE.launch(block = block)
}
