/*
 * Replaces SensorManager.getSensorList with a routed version. Each sensor type gets its own cache
 * entry, created on first use. The real query, the conversion of a cached value back to a list,
 * and the empty-list fallback are handed to the inherited call as one CallCache.
 */
package com.jaltabex.tk.kernel.permission.swizzle

import android.hardware.Sensor
import android.hardware.SensorManager

import com.jaltabex.tk.kernel.annotation.SwizzleClass
import com.jaltabex.tk.kernel.annotation.SwizzleMethod
import com.jaltabex.tk.kernel.jvm.SkipSerial
import com.jaltabex.tk.kernel.permission.ASwizzle
import com.jaltabex.tk.kernel.permission.BARRIER_API
import com.jaltabex.tk.kernel.permission.BARRIER_MODULE
import com.jaltabex.tk.kernel.permission.BarrierCacheValue
import com.jaltabex.tk.kernel.permission.CallCache

/** 方法交换SensorManager */
@SwizzleClass(category = "barrier", value = SensorManager::class)
object SwSensorManager : ASwizzle() {
    /**
     * Cache entries keyed by the sensor type argument. An entry is created the first time a type
     * is requested and reused afterwards, so two types never share a cached list.
     */
    private val _sensors: MutableMap<Int, BarrierCacheValue<SkipSerial<List<Sensor>>?>> = mutableMapOf()

    @SwizzleMethod("getSensorList")
    fun getSensorList(mgr: SensorManager, type: Int): List<Sensor>? {
        return call(BARRIER_MODULE.DEVICE, null, _sensors[type] ?: BarrierCacheValue<SkipSerial<List<Sensor>>?>(BARRIER_API.SensorManager_getSensorList, false).also {
            _sensors[type] = it
        }, "SensorManager.getSensorList", type, object : CallCache<SkipSerial<List<Sensor>>?, List<Sensor>?> {
            // The real list is wrapped in SkipSerial before it reaches the cache, and ret unwraps
            // it again. A null wrapper yields null.
            override fun sys(): SkipSerial<List<Sensor>>? = SkipSerial<List<Sensor>>().apply {
                value = mgr.getSensorList(type)
            }

            override fun ret(cv: SkipSerial<List<Sensor>>?): List<Sensor>? = cv?.run {
                value
            }

            override fun denied(): List<Sensor> = emptyList()
        })
    }
}
