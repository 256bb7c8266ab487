/*
 * Intercepts the static NetworkInterface.getNetworkInterfaces under the NETWORK barrier module.
 * The system result is cached as a Vector inside a SkipSerial wrapper, each call receives an
 * Enumeration over it, and denied yields null.
 */
package com.jaltabex.tk.kernel.permission.swizzle

import com.jaltabex.tk.kernel.annotation.SwizzleClass
import com.jaltabex.tk.kernel.annotation.SwizzleMethod
import com.jaltabex.tk.kernel.jvm.SkipSerial
import com.jaltabex.tk.kernel.jvm.toVector
import com.jaltabex.tk.kernel.permission.ASwizzle
import com.jaltabex.tk.kernel.permission.BARRIER_API
import com.jaltabex.tk.kernel.permission.BARRIER_MODULE
import com.jaltabex.tk.kernel.permission.BarrierCacheValue
import com.jaltabex.tk.kernel.permission.CallCache
import java.net.NetworkInterface
import java.util.Enumeration
import java.util.Vector

@SwizzleClass(category = "barrier", value = NetworkInterface::class)
object SwNetworkInterface : ASwizzle() {

  /**
   * Created with false as its second argument, unlike the clipboard caches, which pass true.
   */
  private val _networkInterfaces = BarrierCacheValue<SkipSerial<Vector<NetworkInterface>?>?>(
    BARRIER_API.NetworkInterface_getNetworkInterfaces, false
  )

  @Suppress("PLATFORM_CLASS_MAPPED_TO_KOTLIN")
  @SwizzleMethod(value = "getNetworkInterfaces", isStatic = true)
  fun getNetworkInterfaces(): Enumeration<NetworkInterface>? {
    return call(BARRIER_MODULE.NETWORK, cache = _networkInterfaces,
      desc = "NetworkInterface.getNetworkInterfaces",
      callback = object : CallCache<SkipSerial<Vector<NetworkInterface>?>?, Enumeration<NetworkInterface>?> {
        override fun ret(cv: SkipSerial<Vector<NetworkInterface>?>?): Enumeration<NetworkInterface>? {
          // Vector.elements() returns a fresh Enumeration on each call, so every caller walks the
          // cached list from the start without using it up for others.
          return cv?.value?.elements()
        }

        override fun sys(): SkipSerial<Vector<NetworkInterface>?>? {
          return SkipSerial<Vector<NetworkInterface>?>().also {
            // The system Enumeration can be walked only once, so it is copied into a Vector; if
            // the system returns null, the wrapper holds null and ret returns null.
            it.value = NetworkInterface.getNetworkInterfaces()?.toVector()
          }
        }

        override fun denied(): Enumeration<NetworkInterface>? {
          return null
        }
      })
  }
}
