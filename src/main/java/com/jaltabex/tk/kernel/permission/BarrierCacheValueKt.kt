/*
 * Lazily creates the stores that BarrierCacheValue chooses from: a preference store under its own
 * region name, and private Memory, WeakMemory and SoftMemory instances kept apart from those
 * classes' DEFAULT instances. CACHE_SP reads the application context on first access.
 */
@file:JvmName("BarrierCacheValueKt")

package com.jaltabex.tk.kernel.permission

import com.jaltabex.tk.kernel.core.appShared
import com.jaltabex.tk.kernel.core.applicationContext
import com.jaltabex.tk.kernel.jvm.storage.Memory
import com.jaltabex.tk.kernel.jvm.storage.SoftMemory
import com.jaltabex.tk.kernel.jvm.storage.WeakMemory
import com.jaltabex.tk.kernel.storage.StorageSP
import com.jaltabex.tk.kernel.storage.IPreferenceStorage

private val REGION_BARRIER = "::zx::barrier::"
internal val CACHE_SP: IPreferenceStorage by lazy {
    StorageSP(
        appShared.applicationContext,
        REGION_BARRIER
    )
}
internal val CACHE_MEM by lazy { Memory() }
internal val CACHE_WEAK_MEM by lazy { WeakMemory() }
internal val CACHE_SOFT_MEM by lazy { SoftMemory() }
