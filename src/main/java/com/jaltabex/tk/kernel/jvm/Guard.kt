/*
 * Runs a block while holding a lock chosen by tag, so blocks with equal tags run one at a time and
 * blocks with different tags do not wait on each other. A locker is made on the first use of a tag
 * and stays in the map.
 */
package com.jaltabex.tk.kernel.jvm

import kotlinx.coroutines.runBlocking

open class Guard {

    private val _lockers = mutableMapOf<Any, _Locker>()

    class _Locker

    operator fun <T> invoke(tag: Any, proc: () -> T): T {

        // The lookup runs under the map lock so one tag never gets two lockers.
        val locker = synchronized(_lockers) {
            _lockers[tag] ?: _Locker().apply { _lockers[tag] = this }
        }
        synchronized(locker) {

            return proc()
        }
    }

    @Throws(InterruptedException::class)
    suspend fun <T> invokeSuspend(tag: Any, proc: suspend () -> T): T {

        val locker = synchronized(_lockers) {
            _lockers[tag] ?: _Locker().apply { _lockers[tag] = this }
        }
        synchronized(locker) {

            // runBlocking keeps the monitor held until the suspend block has finished.
            return runBlocking { proc() }
        }
    }
}
