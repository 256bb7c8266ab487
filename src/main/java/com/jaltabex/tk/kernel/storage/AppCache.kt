/*
 * Provides one RegionStorageSP for the app cache region, created lazily on first access from the
 * shared application context.
 */
package com.jaltabex.tk.kernel.storage

import com.jaltabex.tk.kernel.core.appShared
import com.jaltabex.tk.kernel.core.applicationContext

internal val REGION_APP_CACHE = "::zx::app::cache"

val AppCache: RegionStorageSP by lazy {
    RegionStorageSP(REGION_APP_CACHE, appShared.applicationContext)
}
