/*
 * Measures how long a page stays on screen and reports the duration as a KX_APP_PAGE_STAYTIME
 * event of type SHOW. MonitorPackage attaches it to the owner's lifecycle. It records a start time
 * on create or resume and computes the elapsed milliseconds on pause. It stores that value in the
 * shared MonitorPackage.timeMap, sends it with the provider's params, and detaches itself on
 * destroy.
 */
package com.jaltabex.lxy.monitor

import android.os.SystemClock

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

import com.jaltabex.lxy.core.Global

/**
 * 统计页面展示时长
 *
 * @param pageName 页面名称
 * @param paramsProvider 额外参数提供者
 * @param owner 页面所有者 Activity/Fragment
 */
internal class PageShowTimeObserver(
    private val pageName: String,
    private val paramsProvider: () -> Map<String, Any?>?,
    private val owner: LifecycleOwner
) : LifecycleEventObserver {
    /**
     * Stays null until the first ON_CREATE or ON_RESUME, so an ON_PAUSE before either sends
     * nothing.
     */
    private var resumeTs: Long? = null

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            Lifecycle.Event.ON_RESUME, Lifecycle.Event.ON_CREATE -> {
                // ON_RESUME overwrites the ON_CREATE stamp. Resume at 10000 and pause at 13500
                // gives a staytime of 3500 ms.
                val now = SystemClock.elapsedRealtime()
                resumeTs = now
                // The same timeMap entry holds a start timestamp after resume and a duration after
                // pause.
                MonitorPackage.timeMap[pageName] = now
            }

            Lifecycle.Event.ON_PAUSE -> {
                val ts = resumeTs
                if (ts != null) {
                    val stayTime = SystemClock.elapsedRealtime() - ts
                    MonitorPackage.timeMap[pageName] = stayTime
                    val map = mutableMapOf<String, Any?>(
                        "page" to pageName,
                        "staytime" to stayTime,
                    )
                    // The provider runs at pause time, so its values are current; its keys
                    // override "page" and "staytime" if they clash.
                    map.putAll(paramsProvider() ?: emptyMap())
                    Global.appManager.monitor.event.onEvent(EventId.KX_APP_PAGE_STAYTIME, EventReportType.SHOW, map)
                }
            }

            Lifecycle.Event.ON_DESTROY -> {
                // Detaching on destroy stops further callbacks and drops the lifecycle's reference
                // to this observer.
                owner.lifecycle.removeObserver(this)
            }
            else -> {}
        }
    }
}
