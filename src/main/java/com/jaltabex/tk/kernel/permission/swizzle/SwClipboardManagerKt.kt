/*
 * Holds the three clipboard caches that SwClipboardManager's getters and setters share, each tied
 * to its BARRIER_API entry; each setter overwrites one of them and clears the others' dirty flags.
 * JvmName fixes the facade class name seen from Java.
 */
@file:JvmName("SwClipboardManagerKt")

package com.jaltabex.tk.kernel.permission.swizzle

import android.content.ClipData
import android.content.ClipDescription
import com.jaltabex.tk.kernel.core.PSDeclareWrapper
import com.jaltabex.tk.kernel.permission.BARRIER_API
import com.jaltabex.tk.kernel.permission.BarrierCacheValue

internal val _primaryClip = BarrierCacheValue<PSDeclareWrapper<ClipData>>(
  BARRIER_API.ClipboardManager_getPrimaryClip, true
)

internal val _primaryClipDescription = BarrierCacheValue<PSDeclareWrapper<ClipDescription>>(
  BARRIER_API.ClipboardManager_getPrimaryClipDescription, true
)

internal val _text = BarrierCacheValue<String?>(
  BARRIER_API.ClipboardManager_getText, true
)
