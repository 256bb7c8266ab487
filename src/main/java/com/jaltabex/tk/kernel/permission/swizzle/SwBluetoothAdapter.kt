/*
 * Hooks the static BluetoothAdapter.getDefaultAdapter and sends it through the DEVICE module of
 * the inherited call(), with a cache value held for the life of the object.
 */
package com.jaltabex.tk.kernel.permission.swizzle

import android.bluetooth.BluetoothAdapter

import com.jaltabex.tk.kernel.annotation.SwizzleClass
import com.jaltabex.tk.kernel.annotation.SwizzleMethod
import com.jaltabex.tk.kernel.jvm.SkipSerial
import com.jaltabex.tk.kernel.permission.ASwizzle
import com.jaltabex.tk.kernel.permission.BARRIER_API
import com.jaltabex.tk.kernel.permission.BARRIER_MODULE
import com.jaltabex.tk.kernel.permission.BarrierCacheValue
import com.jaltabex.tk.kernel.permission.CallCache

@Suppress("unused")
@SwizzleClass(BluetoothAdapter::class, category = "barrier")
object SwBluetoothAdapter : ASwizzle() {
    /**
     * The adapter is boxed in SkipSerial, and the cache is created with local set to false.
     */
    private val _defaultAdapter =
        BarrierCacheValue<SkipSerial<BluetoothAdapter>>(
            BARRIER_API.BluetoothAdapter_getDefaultAdapter,
            local = false
        )

    /**
     * Static, so the hook takes no receiver parameter, unlike the instance hooks in this package.
     */
    @SwizzleMethod("getDefaultAdapter", isStatic = true)
    fun getDefaultAdapter(): BluetoothAdapter? {
        return call(
            BARRIER_MODULE.DEVICE,
            null,
            notiTag = "BluetoothAdapter.getDefaultAdapter",
            notiValue = null,
            cacheValue = _defaultAdapter,
            invoke = object :
                CallCache<SkipSerial<BluetoothAdapter>, BluetoothAdapter> {
                // Denial yields null, the same result the platform method gives on a device
                // without Bluetooth.
                override fun denied(): BluetoothAdapter? {
                    return null
                }

                override fun ret(cv: SkipSerial<BluetoothAdapter>?): BluetoothAdapter? {
                    return cv?.value;
                }

                override fun sys(): SkipSerial<BluetoothAdapter>? {
                    // Wraps the real platform result, which may itself be null.
                    return SkipSerial<BluetoothAdapter>().apply {
                        this.value = BluetoothAdapter.getDefaultAdapter()
                    }
                }
            }
        )
    }
}
