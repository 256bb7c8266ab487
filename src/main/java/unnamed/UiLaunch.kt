@file:JvmName("UiLaunch")

package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch as coroutineLaunch

/** Scope of UI updates: main thread, one failing update does not cancel the others. */
private val uiScope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)

/**
 * Runs a UI update on the main thread: at once when called there, else posted to it.
 */
fun launch(block: suspend CoroutineScope.() -> Unit): Job = uiScope.coroutineLaunch(block = block)
