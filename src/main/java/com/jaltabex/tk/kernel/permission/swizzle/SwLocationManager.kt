/*
 * Routes the app's LocationManager queries and update registrations through ASwizzle.call under
 * the LOCATION barrier module. Each of the four query methods hands call a CallCache: sys() is the
 * only member that reads the real manager, ret() turns the stored type into the returned type, and
 * denied() supplies a fixed fallback. Each query keeps its own BarrierCacheValue field, and
 * because this is an object those fields are shared by every caller. The request methods use a
 * shorter call form with no cache: a label plus a lambda that forwards every argument unchanged,
 * returning nothing.
 */
package com.jaltabex.tk.kernel.permission.swizzle

import android.app.PendingIntent
import android.location.Criteria
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Looper
import androidx.annotation.RequiresPermission
import com.jaltabex.tk.kernel.annotation.SwizzleClass
import com.jaltabex.tk.kernel.annotation.SwizzleMethod
import com.jaltabex.tk.kernel.core.PSDeclareWrapper
import com.jaltabex.tk.kernel.core.PermissionsRequired
import com.jaltabex.tk.kernel.jvm.anyOf
import com.jaltabex.tk.kernel.permission.ASwizzle
import com.jaltabex.tk.kernel.permission.BARRIER_API
import com.jaltabex.tk.kernel.permission.BARRIER_MODULE
import com.jaltabex.tk.kernel.permission.BarrierCacheValue
import com.jaltabex.tk.kernel.permission.CallCache

/**
 * LocationManager 拦截 Swizzle
 *
 * 支持：
 * - requestLocationUpdates / requestSingleUpdate
 * - getLastKnownLocation / getAllProviders / getProviders / getBestProvider
 * 缓存：getAllProviders/getProviders/getBestProvider/getLastKnownLocation 均用 BarrierCacheValue，getLastKnownLocation 的值包在 PSDeclareWrapper 中。
 */
@SwizzleClass(category = "barrier", value = LocationManager::class)
object SwLocationManager : ASwizzle() {

    /**
     * Stored as Array rather than List, so sys() converts the manager's List with toTypedArray and
     * ret() converts back with toList.
     */
    private val _allproviders = BarrierCacheValue<Array<String>>(BARRIER_API.LocationManager_getAllProviders, true)
    private val _providers = BarrierCacheValue<Array<String>>(BARRIER_API.LocationManager_getProviders, true)
    private val _bestProvider = BarrierCacheValue<String>(BARRIER_API.LocationManager_getBestProvider, true)
    /**
     * Holds a PSDeclareWrapper, not a bare Location, so sys() always yields a non-null wrapper
     * even when the platform has no last location for the provider.
     */
    private val _lastLocation = BarrierCacheValue<PSDeclareWrapper<Location>>(BARRIER_API.LocationManager_getLastKnownLocation, true)

    @SwizzleMethod("getAllProviders")
    fun getAllProviders(mgr: LocationManager): List<String>? {
        // The second argument is null here, so no permission set is handed to call for this query,
        // unlike getLastKnownLocation.
        return ASwizzle.call(
            BARRIER_MODULE.LOCATION, null, _allproviders, "LocationManager.getAllProviders",
            null,
            object : CallCache<Array<String>, List<String>> {
                // The fallback is an empty list, not null, so code that iterates the result still
                // works. A null result comes only from ret() when the value it gets is null.
                override fun denied() = emptyList<String>()
                // For a stored arrayOf("gps", "network"), this returns the list ["gps", "network"]
                // in the same order.
                override fun ret(cv: Array<String>?) = cv?.toList()
                // The round trip is List to Array here and Array back to List in ret(), so the
                // cache type is the same whether the value is fresh or stored.
                override fun sys(): Array<String>? = mgr.allProviders.toTypedArray()
            }
        )
    }

    @SwizzleMethod("getBestProvider")
    fun getBestProvider(mgr: LocationManager, criteria: Criteria, enabledOnly: Boolean): String? {
        return ASwizzle.call(
            BARRIER_MODULE.LOCATION, null, _bestProvider, "LocationManager.getBestProvider",
            null,
            object : CallCache<String, String> {
                // The fallback null is the same value the platform gives when no provider meets
                // the criteria, so callers cannot tell the two cases apart.
                override fun denied() = null
                override fun ret(cv: String?) = cv
                // criteria and enabledOnly are read only inside this lambda; the call itself
                // receives null where other queries pass an argument.
                override fun sys(): String? = mgr.getBestProvider(criteria, enabledOnly)
            }
        )
    }

    @SwizzleMethod("getLastKnownLocation")
    fun getLastKnownLocation(mgr: LocationManager, provider: String): Location? {
        // This is the only query that gives call a PermissionsRequired, built with anyOf so that
        // either coarse or fine location meets it. The provider name goes in the fifth slot.
        return ASwizzle.call(
            BARRIER_MODULE.LOCATION,
            PermissionsRequired(anyOf("android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION")),
            _lastLocation, "LocationManager.getLastKnownLocation",
            provider,
            object : CallCache<PSDeclareWrapper<Location>, Location?> {
                override fun denied() = null
                // Both a missing wrapper and a wrapper whose value is null give null here.
                override fun ret(cv: PSDeclareWrapper<Location>?) = cv?.value
                // Repeats the anyOf list passed to call above. As an androidx annotation it only
                // feeds lint checks and performs no check when the code runs.
                @RequiresPermission(anyOf = ["android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION"])
                override fun sys(): PSDeclareWrapper<Location>? =
                    PSDeclareWrapper(Location.CREATOR).also { it.value = mgr.getLastKnownLocation(provider) }
            }
        )
    }

    @SwizzleMethod("getProviders")
    fun getProviders(mgr: LocationManager, enabledOnly: Boolean): List<String>? {
        // enabledOnly is handed to call in the slot where getAllProviders and getBestProvider pass null.
        return ASwizzle.call(
            BARRIER_MODULE.LOCATION, null, _providers, "LocationManager.getProviders",
            enabledOnly,
            object : CallCache<Array<String>, List<String>> {
                // The empty-list fallback is the same as in getAllProviders, whatever enabledOnly
                // was.
                override fun denied() = emptyList<String>()
                override fun ret(cv: Array<String>?) = cv?.toList()
                override fun sys(): Array<String>? = mgr.getProviders(enabledOnly).toTypedArray()
            }
        )
    }

    @SwizzleMethod("requestSingleUpdate")
    @RequiresPermission(anyOf = ["android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION"])
    fun requestSingleUpdate(mgr: LocationManager, provider: String, listener: LocationListener, looper: Looper) {
        // This form of call takes only the module, a label and a lambda. No cache value is
        // involved and no result comes back, because requestSingleUpdate returns Unit.
        ASwizzle.call(
            BARRIER_MODULE.LOCATION, "LocationManager.requestSingleUpdate",
            { mgr.requestSingleUpdate(provider, listener, looper) }
        )
    }

    /**
     * Several methods share the SwizzleMethod name requestLocationUpdates and differ only by their
     * parameter lists. Each lambda must call the platform overload with exactly the same types, or
     * a different overload would be chosen.
     */
    @SwizzleMethod("requestLocationUpdates")
    @RequiresPermission(anyOf = ["android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION"])
    fun requestLocationUpdates(mgr: LocationManager, provider: String, minTime: Long, minDistance: Float, listener: LocationListener) {
        ASwizzle.call(
            BARRIER_MODULE.LOCATION, "LocationManager.requestLocationUpdates",
            { mgr.requestLocationUpdates(provider, minTime, minDistance, listener) }
        )
    }

    /**
     * This variant delivers the update through a PendingIntent instead of a listener, so no Looper
     * is taken.
     */
    @SwizzleMethod("requestSingleUpdate")
    @RequiresPermission(anyOf = ["android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION"])
    fun requestSingleUpdate(mgr: LocationManager, provider: String, intent: PendingIntent) {
        ASwizzle.call(
            BARRIER_MODULE.LOCATION, "LocationManager.requestSingleUpdate",
            { mgr.requestSingleUpdate(provider, intent) }
        )
    }

    /**
     * Same label as the listener variants, so the label alone does not reveal which overload ran.
     */
    @SwizzleMethod("requestLocationUpdates")
    @RequiresPermission(anyOf = ["android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION"])
    fun requestLocationUpdates(mgr: LocationManager, provider: String, minTime: Long, minDistance: Float, intent: PendingIntent) {
        ASwizzle.call(
            BARRIER_MODULE.LOCATION, "LocationManager.requestLocationUpdates",
            { mgr.requestLocationUpdates(provider, minTime, minDistance, intent) }
        )
    }

    /**
     * The Looper is passed through as given, and the platform delivers listener callbacks on that
     * looper's thread.
     */
    @SwizzleMethod("requestLocationUpdates")
    @RequiresPermission(anyOf = ["android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION"])
    fun requestLocationUpdates(mgr: LocationManager, provider: String, minTime: Long, minDistance: Float, listener: LocationListener, looper: Looper) {
        ASwizzle.call(
            BARRIER_MODULE.LOCATION, "LocationManager.requestLocationUpdates",
            { mgr.requestLocationUpdates(provider, minTime, minDistance, listener, looper) }
        )
    }

    /**
     * Selects the provider by Criteria instead of by name. The arguments reach the platform in the
     * order criteria, listener, looper.
     */
    @SwizzleMethod("requestSingleUpdate")
    @RequiresPermission(anyOf = ["android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION"])
    fun requestSingleUpdate(mgr: LocationManager, criteria: Criteria, listener: LocationListener, looper: Looper) {
        ASwizzle.call(
            BARRIER_MODULE.LOCATION, "LocationManager.requestSingleUpdate",
            { mgr.requestSingleUpdate(criteria, listener, looper) }
        )
    }

    /**
     * Note that minTime and minDistance come first and criteria comes after them, matching the
     * platform signature for the criteria-based overload.
     */
    @SwizzleMethod("requestLocationUpdates")
    @RequiresPermission(anyOf = ["android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION"])
    fun requestLocationUpdates(mgr: LocationManager, minTime: Long, minDistance: Float, criteria: Criteria, listener: LocationListener, looper: Looper) {
        ASwizzle.call(
            BARRIER_MODULE.LOCATION, "LocationManager.requestLocationUpdates",
            { mgr.requestLocationUpdates(minTime, minDistance, criteria, listener, looper) }
        )
    }

    /**
     * This is the Criteria and PendingIntent variant of requestSingleUpdate, forwarded unchanged.
     */
    @SwizzleMethod("requestSingleUpdate")
    @RequiresPermission(anyOf = ["android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION"])
    fun requestSingleUpdate(mgr: LocationManager, criteria: Criteria, intent: PendingIntent) {
        ASwizzle.call(
            BARRIER_MODULE.LOCATION, "LocationManager.requestSingleUpdate",
            { mgr.requestSingleUpdate(criteria, intent) }
        )
    }

    /**
     * This is the last overload: Criteria-based with PendingIntent delivery, labelled like the
     * other requestLocationUpdates wrappers.
     */
    @SwizzleMethod("requestLocationUpdates")
    @RequiresPermission(anyOf = ["android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION"])
    fun requestLocationUpdates(mgr: LocationManager, minTime: Long, minDistance: Float, criteria: Criteria, intent: PendingIntent) {
        ASwizzle.call(
            BARRIER_MODULE.LOCATION, "LocationManager.requestLocationUpdates",
            { mgr.requestLocationUpdates(minTime, minDistance, criteria, intent) }
        )
    }

}
