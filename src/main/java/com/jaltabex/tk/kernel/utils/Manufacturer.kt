/*
 * Lazily reads the build manufacturer once, lowercased, and derives a flag by substring matching.
 */
package com.jaltabex.tk.kernel.utils

import android.os.Build
import java.util.Locale

val DEVICE_BRAND: String? by lazy {
    // Locale.ROOT keeps the lowercasing independent of the device language.
    Build.MANUFACTURER?.lowercase(Locale.ROOT);
}

val IS_HUAWEI_DEVICE: Boolean by lazy {
    // A null manufacturer gives false.
    DEVICE_BRAND?.let { it.contains("vce") || it.contains("huawei") || it.contains("honor") } ?: false
}
