package com.jaltabex.lxy.permission

import com.jaltabex.lxy.core.AppBinding
import com.jaltabex.lxy.core.appManager
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.yield
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The access-key refresh: at most one request at a time, guarded by the network manager's lock.
 */
@RunWith(RobolectricTestRunner::class)
class NetworkManagerTest {

    @After
    fun endProcess() {
        AppBinding.release()
    }

    @Test
    fun aCallerCancelledWhileWaitingLeavesTheLockWithItsHolder() = runBlocking {
        val network = appManager.network
        val lock = network.javaClass.getDeclaredField("mutex").apply { isAccessible = true }.get(network) as Mutex
        lock.lock()   // a refresh under way
        val waiting = launch { network.refreshSKey() }
        yield()
        waiting.cancelAndJoin()
        assertTrue(lock.isLocked)
        lock.unlock()
    }
}
