/*
 * Intercepts the legacy text clipboard's getText and setText so both pass through the shared
 * ASwizzle call gate under the CLIPBOARD module, with reads backed by the _text cache value and
 * writes keeping that cache and the primary-clip cache flags in step.
 */
package com.jaltabex.tk.kernel.permission.swizzle

import android.text.ClipboardManager
import com.jaltabex.tk.kernel.annotation.SwizzleClass
import com.jaltabex.tk.kernel.annotation.SwizzleMethod
import com.jaltabex.tk.kernel.permission.ASwizzle
import com.jaltabex.tk.kernel.permission.BARRIER_MODULE
import com.jaltabex.tk.kernel.permission.CallCache

@SwizzleClass(ClipboardManager::class)
object SwTextClipboardManager : ASwizzle() {

    @SwizzleMethod("getText")
    fun getText(mgr: ClipboardManager): CharSequence? {
        // No permission is required here; sys converts the system text to String so it fits the
        // String-typed cache, and ret hands that String back unchanged as the CharSequence result.
        return call<String, CharSequence>(
            module = BARRIER_MODULE.CLIPBOARD,
            permission = null,
            cacheValue = _text,
            msg = "TextClipboardManager.getText",
            cache = object : CallCache<String, CharSequence> {
                override fun ret(cv: String?): CharSequence? {
                    return cv
                }

                override fun denied(): CharSequence? {
                    return null
                }

                override fun sys(): String? {
                    return mgr.text?.toString()
                }
            }
        )
    }

    @SwizzleMethod("setText")
    fun setText(mgr: ClipboardManager, text: CharSequence) {
        call<Unit>(BARRIER_MODULE.CLIPBOARD, "TextClipboardManager.setText") {
            val s = text.toString()
            // Writing identical content is skipped: only a debug message is logged, and neither
            // the system clipboard nor any cache flag changes, so setting "abc" twice reaches the
            // system once.
            if (_text.value == s) {
                debug(MSG_VALUE_CACHE, "TextClipboardManager.setText 设置相同的内容")
            } else {
                // The system write comes first, so _text and the flags change only after mgr.text
                // has been set without throwing.
                mgr.text = text
                _text.value = s
                // 单独设置系统Text方式(旧api)影响 android.content.ClipboardManager#setPrimaryClip 的缓存。
                _primaryClip.dirty = false
                _primaryClipDescription.dirty = false
            }
        }
    }

}
