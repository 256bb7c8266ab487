/*
 * Intercepts ClipboardManager reads and writes and sends each one through call under the CLIPBOARD
 * barrier module. For reads, sys fetches the real value in the form kept in the shared caches, ret
 * turns that stored form into the return type, and denied yields null. Writes skip the system call
 * when the value matches the cache; otherwise they write through, replace that cache and clear the
 * dirty flag on the other two caches.
 */
package com.jaltabex.tk.kernel.permission.swizzle

import android.content.ClipData
import android.content.ClipDescription
import android.content.ClipboardManager
import com.jaltabex.tk.kernel.annotation.SwizzleClass
import com.jaltabex.tk.kernel.annotation.SwizzleMethod
import com.jaltabex.tk.kernel.core.PSDeclareWrapper
import com.jaltabex.tk.kernel.permission.ASwizzle
import com.jaltabex.tk.kernel.permission.BARRIER_MODULE
import com.jaltabex.tk.kernel.permission.CallCache

@SwizzleClass(value = ClipboardManager::class)
object SwClipboardManager : ASwizzle() {

  @SwizzleMethod("getPrimaryClip")
  fun getPrimaryClip(mgr: ClipboardManager): ClipData? {
    // The cache holds a PSDeclareWrapper rather than the ClipData itself, and ret unwraps it, so a
    // wrapper whose value is null also returns null.
    return call(BARRIER_MODULE.CLIPBOARD, cache = _primaryClip, desc = "ClipboardManager.getPrimaryClip",
      callback = object : CallCache<PSDeclareWrapper<ClipData>?, ClipData> {
        override fun ret(cv: PSDeclareWrapper<ClipData>?): ClipData? {
          return cv?.value
        }

        override fun sys(): PSDeclareWrapper<ClipData>? {
          return PSDeclareWrapper(ClipData.CREATOR).also {
            // 系统调用
            val cd = mgr.primaryClip
            // A null primary clip still gives a wrapper that holds null, while a present clip is
            // stored wrapped in SwClipData.
            it.value = cd?.let { c -> SwClipData(c) }
          }
        }

        override fun denied(): ClipData? {
          return null
        }
      })
  }

  @SwizzleMethod("getPrimaryClipDescription")
  fun getPrimaryClipDescription(mgr: ClipboardManager): ClipDescription? {
    return call(BARRIER_MODULE.CLIPBOARD, cache = _primaryClipDescription, desc = "ClipboardManager.getPrimaryClipDescription",
      callback = object : CallCache<PSDeclareWrapper<ClipDescription>?, ClipDescription> {
        override fun ret(cv: PSDeclareWrapper<ClipDescription>?): ClipDescription? {
          return cv?.value
        }

        override fun sys(): PSDeclareWrapper<ClipDescription>? {
          return PSDeclareWrapper(ClipDescription.CREATOR).also {
            // 系统调用
            it.value = mgr.primaryClipDescription
          }
        }

        override fun denied(): ClipDescription? {
          return null
        }
      })
  }

  @SwizzleMethod("getText")
  fun getText(mgr: ClipboardManager): CharSequence? {
    return call(BARRIER_MODULE.CLIPBOARD, cache = _text, desc = "ClipboardManager.getText",
      callback = object : CallCache<String?, CharSequence> {
        override fun ret(cv: String?): CharSequence? {
          return cv
        }

        // Text is cached as a String, so any spans in the system CharSequence are flattened to
        // plain characters before caching.
        override fun sys(): String? {
          // 系统调用
          return mgr.text?.toString()
        }

        override fun denied(): CharSequence? {
          return null
        }
      })
  }

  @SwizzleMethod("setPrimaryClip")
  fun setPrimaryClip(mgr: ClipboardManager, clip: ClipData) {
    call(BARRIER_MODULE.CLIPBOARD, desc = "ClipboardManager.setPrimaryClip") {
      // Compares the cached clip with equals; on a match the system clipboard is left untouched.
      if (_primaryClip.value?.value == clip) {
        debug(MSG_VALUE_CACHE, "ClipboardManager.setPrimaryClip 设置相同的内容")
      } else {
        // 系统调用
        mgr.setPrimaryClip(clip)
        // The cache is replaced with the clip just written, so it matches what the system now
        // holds.
        _primaryClip.value = PSDeclareWrapper(ClipData.CREATOR).apply { value = SwClipData(clip) }

        // The text and description caches are not refilled here; only their dirty flags are
        // cleared.
        _text.dirty = false
        _primaryClipDescription.dirty = false
      }
    }
  }

  @SwizzleMethod("setText")
  fun setText(mgr: ClipboardManager, text: CharSequence) {
    call(BARRIER_MODULE.CLIPBOARD, desc = "ClipboardManager.setText") {
      // The comparison uses the String form, so a CharSequence with the same characters but
      // different spans counts as unchanged and is not written.
      val cs = text.toString()
      if (_text.value == cs) {
        debug(MSG_VALUE_CACHE, "ClipboardManager.setText 设置相同的内容")
      } else {
        // 系统调用
        mgr.setText(text)
        _text.value = cs

        _primaryClip.dirty = false
        _primaryClipDescription.dirty = false
      }
    }
  }
}
