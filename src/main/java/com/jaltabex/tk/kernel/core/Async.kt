/*
 * Lazily creates three coroutine scopes and helpers that launch or run suspend blocks on them. The
 * IO and background scopes use a SupervisorJob on Dispatchers.IO, so one failing child leaves its
 * siblings running; the UI scope runs on the main dispatcher. ioJob hands back the launched Job,
 * while ioGet suspends until the block returns its result.
 */
package com.jaltabex.tk.kernel.core

import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.plus
import kotlinx.coroutines.withContext

val GLOBAL_IO_SCOPE by lazy { CoroutineScope(SupervisorJob() + Dispatchers.IO + CoroutineName("kernel")) }
val GLOBAL_UI_SCOPE by lazy { MainScope() + CoroutineName("ui") }
val GLOBAL_BACKGROUND_SCOPE by lazy { CoroutineScope(SupervisorJob() + Dispatchers.IO + CoroutineName("background")) }

inline fun backgroundThread(noinline proc: suspend CoroutineScope.() -> Unit) {
    GLOBAL_BACKGROUND_SCOPE.launch(block = proc)
}

suspend inline fun <R> ioGet(noinline proc: suspend CoroutineScope.() -> R): R {
    // Passing the scope's whole context, Job included, makes the block a child of that scope's
    // SupervisorJob rather than of the caller's Job.
    return withContext(context = GLOBAL_IO_SCOPE.coroutineContext, block = proc)
}

inline fun ioJob(noinline proc: suspend CoroutineScope.() -> Unit): Job {
    return GLOBAL_IO_SCOPE.launch(block = proc)
}

inline fun ioThread(noinline proc: suspend CoroutineScope.() -> Unit) {
    ioJob(proc)
}

inline fun mainThread(noinline proc: suspend CoroutineScope.() -> Unit) {
    GLOBAL_UI_SCOPE.launch(block = proc)
}
