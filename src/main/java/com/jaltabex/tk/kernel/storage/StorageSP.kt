/*
 * Default storage whose region is REGION_ZX, used as the preferences file name unless another
 * region is given.
 */
package com.jaltabex.tk.kernel.storage

import android.content.Context
import com.jaltabex.tk.kernel.core.appShared
import com.jaltabex.tk.kernel.core.getApplicationContext

val REGION_ZX = "::zx::"

open class StorageSP(
    context: Context = appShared.getApplicationContext(), region: String = REGION_ZX
): RegionStorageSP(region, context)
