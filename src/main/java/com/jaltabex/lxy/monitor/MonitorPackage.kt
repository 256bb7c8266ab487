package com.jaltabex.lxy.monitor

import androidx.lifecycle.LifecycleOwner

/**
 * 监听包目录
 */

internal const val TAG = "monitor"

internal object MonitorPackage {

    /**
     * Keyed by page name only, so two live owners with the same name share one entry. It holds a
     * start time while the page shows and a stay time after a pause.
     */
    internal val timeMap = mutableMapOf<String, Long>()

    /**
     * 统计页面展示时长
     *
     * @param owner 页面所有者 Activity/Fragment
     * @param pageName 页面名称
     * @param params 额外参数
     */
    internal fun pageShowTime(
        owner: LifecycleOwner,
        pageName: String = owner::class.java.name,
        params: Map<String, Any?>? = mapOf()
    ) {
        // Fixed params are wrapped as a provider so both entry points share one observer.
        pageShowTimeWithParamsProvider(owner, pageName) {
            params
        }
    }

    /**
     * 统计页面展示时长，params参数动态变化
     *
     * @param owner 页面所有者 Activity/Fragment
     * @param pageName 页面名称
     * @param paramsProvider 上报结束时通知，主要是参数有动态变化的情况
     */
    internal fun pageShowTimeWithParamsProvider(
        owner: LifecycleOwner,
        pageName: String = owner::class.java.name,
        paramsProvider: () -> Map<String, Any?>?
    ) {
        // AndroidX replays lifecycle events up to the current state, so registering after resume
        // still records a start.
        owner.lifecycle.addObserver(PageShowTimeObserver(pageName, paramsProvider, owner))
    }
}
