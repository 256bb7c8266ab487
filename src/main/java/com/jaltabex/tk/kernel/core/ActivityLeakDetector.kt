/*
 * Tracks each created activity by hash code in a weak reference and, 100 ms after its onDestroy,
 * forces a GC to see whether it was collected. In strict mode a surviving activity is logged at
 * once. Otherwise it moves to a suspect table, and a background loop rechecks that table every
 * 5000 ms, logging suspects still reachable once they are old enough. Activity classes annotated
 * with GlobalReference are ignored by both callbacks.
 */
package com.jaltabex.tk.kernel.core

import android.app.Activity
import com.jaltabex.tk.kernel.annotation.GlobalReference
import com.jaltabex.tk.kernel.jvm.Logger
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import java.lang.ref.WeakReference
import java.util.concurrent.ConcurrentHashMap

/**
 * 检测内存泄露
 *
 */
class ActivityLeakDetector(val strictMode: Boolean = false) : IActivityLeakDetector {
    // 所有activity
    private val _all = ConcurrentHashMap<Int, WeakReference<Activity>>()

    /**
     * Suspects waiting for the non-strict sweep, keyed by the same hash codes as _all.
     */
    private val _maybe = ConcurrentHashMap<Int, MaybeLeakActivity>()

    init {
        if (strictMode == false) {
            backgroundThread {
                while (isActive) {
                    delay(LEAK_DETECT_INTERVAL)
                    // Suspects already collected are dropped first, so only reachable ones are
                    // aged.
                    _maybe.filter { it.value.activity.get() == null }.keys.forEach {
                        _maybe.remove(it)
                    }
                    val current = System.currentTimeMillis()
                    // With LEAK_TIMELIFE at 10000 ms, a suspect whose time lies 10000 ms or more
                    // before now is taken for a final check.
                    val leakers = _maybe.filter { current - it.value.time >= LEAK_TIMELIFE }
                    if (leakers.isNotEmpty()) {
                        // A single GC before the final check gives old suspects one more chance to
                        // be collected.
                        gc()
                    }
                    leakers.forEach {
                        val activity = it.value.activity.get()
                        // Each old suspect is removed whether or not it is still reachable, so it
                        // is reported at most once.
                        _maybe.remove(it.key)
                        if (activity != null) {
                            Logger.warn("检测出Activity泄漏: $activity")
                        }
                    }
                }
            }
        }
    }

    /**
     * 延迟回收
     */
    private fun doLeakTest(hash: Int) = backgroundThread {
        delay(LEAK_DETECT_FAST)
        gc()

        // Removing the entry lets the same hash code be tracked again by a later onCreated.
        val reference = _all.remove(hash)!!
        val activity = reference.get()
        if (activity != null) {
            if (strictMode) {
                Logger.warn("检测出Activity泄漏: $activity")
            } else {
                _maybe[hash] = MaybeLeakActivity(reference)
            }
        }
    }

    /**
     * 强制回收
     */
    fun gc(){
        System.gc()
        System.runFinalization()
    }

    override fun onCreated(activity: Activity): Unit = activity.javaClass.run {
        if (isAnnotationPresent(GlobalReference::class.java)) {
            return
        }

        val hashCode = activity.hashCode()
        // A hash code that is already tracked is logged as a repeated onCreate, and the existing
        // entry is kept.
        if (_all.containsKey(hashCode)) {
            Logger.error("kernel|core", "多次捕获同一个activity的onCreate $activity")
            return
        } else {
            _all[hashCode] = WeakReference(activity)
        }
    }

    override fun onDestroy(activity: Activity): Unit = activity.javaClass.run {
        if (isAnnotationPresent(GlobalReference::class.java)) {
            return
        }

        val hashCode = activity.hashCode()
        // Only activities recorded by onCreated get a leak test.
        if (_all.containsKey(hashCode) == false) {
            Logger.error("kernel|core", "丢失activity的记录 $activity")
            return
        }

        doLeakTest(hashCode)
    }
}
