/*
 * Routes PackageManager lookups through the barrier's call helper. Each hooked method hands call
 * an object that supplies a denied result, a system result fetched from the real manager and, in
 * the cached forms, a way to unwrap the stored value. The four cached methods keep per-API
 * BarrierCacheValue fields on this singleton, keyed by flags or by a name-plus-flags string. The
 * two intent queries use the InvokeCache form, which takes only a label. List queries give an
 * empty list when denied, while the single-item lookups still call the real manager.
 */
package com.jaltabex.tk.kernel.permission.swizzle

import android.content.ComponentName
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import com.jaltabex.tk.kernel.annotation.SwizzleClass
import com.jaltabex.tk.kernel.annotation.SwizzleMethod
import com.jaltabex.tk.kernel.core.PSListWrapper
import com.jaltabex.tk.kernel.jvm.SkipSerial
import com.jaltabex.tk.kernel.jvm.guard
import com.jaltabex.tk.kernel.permission.ASwizzle
import com.jaltabex.tk.kernel.permission.BARRIER_API
import com.jaltabex.tk.kernel.permission.BARRIER_MODULE
import com.jaltabex.tk.kernel.permission.BarrierCacheValue
import com.jaltabex.tk.kernel.permission.CallCache
import com.jaltabex.tk.kernel.permission.InvokeCache

/**
 * The class annotation binds this singleton to PackageManager under the barrier category, and the
 * method annotations below name the PackageManager methods being hooked.
 */
@SwizzleClass(category = "barrier", value = PackageManager::class)
object SwPackageManager : ASwizzle() {
    /**
     * Lists are held in PSListWrapper built from the Parcelable CREATOR so they fit the cache's
     * stored type; of the four fields, only this one passes true as the second argument.
     */
    private val _installedApps = BarrierCacheValue<PSListWrapper<ApplicationInfo>>(
        BARRIER_API.PackageManager_getInstalledApplications, true,
    )

    private val _installedPackages = BarrierCacheValue<PSListWrapper<PackageInfo>>(
        BARRIER_API.PackageManager_getInstalledPackages, false,
    )

    /**
     * Single-object results use SkipSerial holders rather than the Parcelable list wrapper.
     */
    private val _activityInfos = BarrierCacheValue<SkipSerial<ActivityInfo>>(
        BARRIER_API.PackageManager_getActivityInfo, false,
    )

    private val _packageInfos = BarrierCacheValue<SkipSerial<PackageInfo>>(
        BARRIER_API.PackageManager_getPackageInfo, false,
    )

    // ==== getActivityInfo ====

    @SwizzleMethod(tag = "android.sdk", value = "getActivityInfo")
    fun getActivityInfo(mgr: PackageManager, component: ComponentName, flags: Int) =
        call(BARRIER_MODULE.ALLOW, null, _activityInfos,
                "PackageManager.getActivityInfo " + component.flattenToShortString(),
                component.flattenToShortString() + "-" + flags,
                object : CallCache<SkipSerial<ActivityInfo>, ActivityInfo> {
                    // The key joins the short component name to flags: com.example/.Main with
                    // flags 128 gives com.example/.Main-128, so each flag mask is cached apart.
                    // When denied, this still calls the real getActivityInfo, so a
                    // NameNotFoundException from it propagates.
                    override fun denied() = mgr.getActivityInfo(component, flags)

                    // Both a missing cache entry and a wrapper whose value is null give null.
                    override fun ret(cv: SkipSerial<ActivityInfo>?) = cv?.value

                    // The live lookup runs inside guard(mgr), and its result is boxed in
                    // SkipSerial to match the type the cache stores.
                    override fun sys() = guard(mgr) { SkipSerial<ActivityInfo>().apply { value = mgr.getActivityInfo(component, flags) } }
                })

    // ==== getInstalledApplications ====

    @SwizzleMethod("getInstalledApplications")
    fun getInstalledApplications(mgr: PackageManager, flags: Int) =
        call(BARRIER_MODULE.SYSTEM, null, _installedApps,
                "PackageManager.getInstalledApplications", flags,
                object : CallCache<PSListWrapper<ApplicationInfo>, List<ApplicationInfo>> {
                    // The cache key here is the raw flags Int. When denied, the result is an empty
                    // list rather than null, so callers can iterate it without a null check.
                    override fun denied() = emptyList<ApplicationInfo>()

                    override fun ret(cv: PSListWrapper<ApplicationInfo>?) = cv?.value

                    // Fetches the real installed-application list under guard and wraps it for
                    // caching.
                    override fun sys() = guard(mgr) {
                        PSListWrapper(ApplicationInfo.CREATOR).apply {
                            value = mgr.getInstalledApplications(flags)
                        }
                    }
                })

    // ==== getInstalledPackages ====

    @SwizzleMethod("getInstalledPackages")
    fun getInstalledPackages(mgr: PackageManager, flags: Int) =
        call(BARRIER_MODULE.SYSTEM, null, _installedPackages,
                "PackageManager.getInstalledPackages", flags,
                object : CallCache<PSListWrapper<PackageInfo>, List<PackageInfo>> {
                    // Same pattern as getInstalledApplications: flags are the key, and denial
                    // gives an empty package list.
                    override fun denied() = emptyList<PackageInfo>()

                    override fun ret(cv: PSListWrapper<PackageInfo>?) = cv?.value

                    override fun sys() = guard(mgr) {
                        PSListWrapper(PackageInfo.CREATOR).apply {
                            value = mgr.getInstalledPackages(flags)
                        }
                    }
                })

    // ==== getPackageInfo ====

    @SwizzleMethod(tag = "android.sdk", value = "getPackageInfo")
    fun getPackageInfo(mgr: PackageManager, packageName: String, flags: Int) =
        call(BARRIER_MODULE.ALLOW, null, _packageInfos,
                "PackageManager.getPackageInfo " + packageName,
                packageName + "-" + flags,
                object : CallCache<SkipSerial<PackageInfo>, PackageInfo> {
                    // The key is the package name plus flags, so com.example with flags 0 gives
                    // com.example-0. When denied, this still calls the real getPackageInfo.
                    override fun denied() = mgr.getPackageInfo(packageName, flags)

                    override fun ret(cv: SkipSerial<PackageInfo>?) = cv?.value

                    override fun sys() = guard(mgr) { SkipSerial<PackageInfo>().apply { value = mgr.getPackageInfo(packageName, flags) } }
                })

    // ==== queryIntentActivities ====

    @SwizzleMethod("queryIntentActivities")
    fun queryIntentActivities(mgr: PackageManager, intent: Intent, flags: Int) =
        call(BARRIER_MODULE.SYSTEM, "PackageManager.queryIntentActivities",
                object : InvokeCache<List<ResolveInfo>> {
                    // This form passes no cache field or key and has no ret, so sys returns the
                    // system list directly and denial gives an empty list.
                    override fun denied() = emptyList<ResolveInfo>()

                    override fun sys() = guard(mgr) { mgr.queryIntentActivities(intent, flags) }
                })

    // ==== queryIntentActivityOptions ====

    @SwizzleMethod("queryIntentActivityOptions")
    fun queryIntentActivityOptions(mgr: PackageManager,
                                   caller: ComponentName?,
                                   specifics: Array<Intent>?,
                                   intent: Intent,
                                   flags: Int) =
            call(BARRIER_MODULE.SYSTEM, "PackageManager.queryIntentActivityOptions",
                    object : InvokeCache<List<ResolveInfo>> {
                        override fun denied() = emptyList<ResolveInfo>()

                        // caller and specifics may be null and are forwarded unchanged to the real
                        // query.
                        override fun sys() = guard(mgr) { mgr.queryIntentActivityOptions(caller, specifics, intent, flags) }
                    })
}
