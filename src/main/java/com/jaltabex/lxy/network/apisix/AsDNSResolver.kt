/*
 * Runs a repeating DNS check on an IO coroutine: start launches one loop that calls detect, which
 * only writes a log line, then waits time minutes before the next pass.
 */
package com.jaltabex.lxy.network.apisix

import com.jaltabex.lxy.permission.IDNSResolver
import com.jaltabex.tk.kernel.core.ioJob
import com.jaltabex.tk.kernel.jvm.Logger
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

internal class AsDNSResolver(private val _client: AsClient): IDNSResolver {
    private var _job: Job ?= null

    // detection interval in minutes
    var time: Double = 10.0

    override suspend fun detect() {
        Logger.info("network","探测DNS")
    }

    override fun start() {
        // start can succeed once per instance; a second call throws IllegalArgumentException
        // because _job is already set.
        require(_job == null)
        _job = ioJob {
            while (isActive) {
                detect()
                // Minutes become milliseconds, e.g. 10.0 gives 600000 ms; time is read on each
                // pass, so a new value applies from the next wait.
                delay((time * 60 * 1000).toLong())
            }
        }
    }
}
