/*
 * Puts three ActivityManager queries (running tasks, recent tasks and running app processes)
 * behind the SYSTEM module of the inherited call(). Each query has its own BarrierCacheValue held
 * for the life of the object. Every hook passes a CallCache: its sys callback makes the real
 * ActivityManager call on the hooked manager and wraps the result, its ret callback unwraps it,
 * and its denied callback yields an empty list. The task lists are wrapped in SkipSerial with the
 * local flag false, while the process list uses PSListWrapper with the flag true.
 */
package com.jaltabex.tk.kernel.permission.swizzle

import android.app.ActivityManager
import android.app.ActivityManager.RecentTaskInfo
import android.app.ActivityManager.RunningAppProcessInfo
import android.app.ActivityManager.RunningTaskInfo

import com.jaltabex.tk.kernel.annotation.SwizzleClass
import com.jaltabex.tk.kernel.annotation.SwizzleMethod
import com.jaltabex.tk.kernel.core.PSListWrapper
import com.jaltabex.tk.kernel.jvm.SkipSerial
import com.jaltabex.tk.kernel.permission.ASwizzle
import com.jaltabex.tk.kernel.permission.BARRIER_API
import com.jaltabex.tk.kernel.permission.BARRIER_MODULE
import com.jaltabex.tk.kernel.permission.BarrierCacheValue
import com.jaltabex.tk.kernel.permission.CallCache

@SwizzleClass(ActivityManager::class, category = "barrier")
object SwActivityManager : ASwizzle() {
    /**
     * The same cache instance is passed whatever maxNum is; the argument reaches call() only as
     * notiValue.
     */
    private val _runningTasks = BarrierCacheValue<SkipSerial<List<RunningTaskInfo>>>(
        BARRIER_API.ActivityManager_getRunningTasks,
        false
    )

    @SwizzleMethod("getRunningTasks")
    fun getRunningTasks(
        mgr: ActivityManager,
        maxNum: Int
    ): List<RunningTaskInfo>? {
        return call(
            BARRIER_MODULE.SYSTEM,
            null,
            notiTag = "ActivityManager.getRunningTasks",
            notiValue = maxNum,
            cacheValue = _runningTasks,
            invoke = object :
                CallCache<SkipSerial<List<RunningTaskInfo>>, List<RunningTaskInfo>> {
                // An empty list rather than null, so callers that iterate the result need no null
                // check.
                override fun denied(): List<RunningTaskInfo>? {
                    return emptyList()
                }

                override fun ret(cv: SkipSerial<List<RunningTaskInfo>>?): List<RunningTaskInfo>? {
                    // A null cache value gives a null result, not an empty list.
                    return cv?.value;
                }

                override fun sys(): SkipSerial<List<RunningTaskInfo>>? {
                    return SkipSerial<List<RunningTaskInfo>>().apply {
                        this.value = mgr.getRunningTasks(maxNum)
                    }
                }
            },
        )
    }


    private val _recentTasks = BarrierCacheValue<SkipSerial<List<RecentTaskInfo>>>(
        BARRIER_API.ActivityManager_getRecentTasks,
        false
    )

    /**
     * DEPRECATION is suppressed because ActivityManager.getRecentTasks is a deprecated platform
     * method.
     */
    @Suppress("DEPRECATION")
    @SwizzleMethod("getRecentTasks")
    fun getRecentTasks(
        mgr: ActivityManager,
        maxNum: Int,
        flags: Int
    ): List<RecentTaskInfo>? {
        // notiValue joins both arguments with an underscore, so maxNum 5 and flags 2 give "5_2".
        return call(
            BARRIER_MODULE.SYSTEM,
            null,
            notiTag = "ActivityManager.getRecentTasks",
            notiValue = "${maxNum}_$flags",
            cacheValue = _recentTasks,
            invoke = object :
                CallCache<SkipSerial<List<RecentTaskInfo>>, List<RecentTaskInfo>> {
                override fun denied(): List<RecentTaskInfo>? {
                    return emptyList()
                }

                override fun ret(cv: SkipSerial<List<RecentTaskInfo>>?): List<RecentTaskInfo>? {
                    return cv?.value
                }

                override fun sys(): SkipSerial<List<RecentTaskInfo>>? {
                    return SkipSerial<List<RecentTaskInfo>>().apply {
                        this.value = mgr.getRecentTasks(maxNum, flags)
                    }
                }
            },
        )
    }

    /**
     * Unlike the task caches, this one wraps the list in PSListWrapper, which is given the parcel
     * CREATOR of RunningAppProcessInfo, and sets the local flag true.
     */
    private val _runningAppProcesses = BarrierCacheValue<PSListWrapper<RunningAppProcessInfo>>(
        BARRIER_API.ActivityManager_getRunningAppProcesses,
        true
    )

    @SwizzleMethod("getRunningAppProcesses")
    fun getRunningAppProcesses(
        mgr: ActivityManager,
    ): List<RunningAppProcessInfo>? {
        return call(
            BARRIER_MODULE.SYSTEM,
            null,
            notiTag = "ActivityManager.runningAppProcesses",
            notiValue = null,
            cacheValue = _runningAppProcesses,
            invoke = object :
                CallCache<PSListWrapper<RunningAppProcessInfo>, List<RunningAppProcessInfo>> {
                override fun denied(): List<RunningAppProcessInfo>? {
                    return emptyList()
                }

                override fun ret(cv: PSListWrapper<RunningAppProcessInfo>?): List<RunningAppProcessInfo>? {
                    return cv?.value
                }

                override fun sys(): PSListWrapper<RunningAppProcessInfo>? {
                    return PSListWrapper(RunningAppProcessInfo.CREATOR).apply {
                        // mgr.runningAppProcesses is the Kotlin property form of
                        // getRunningAppProcesses on the hooked manager.
                        this.value = mgr.runningAppProcesses
                    }
                }
            },
        )
    }
}
