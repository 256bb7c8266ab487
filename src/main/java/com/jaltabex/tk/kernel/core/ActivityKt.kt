/*
 * Intent and Activity helpers: load the class named by an intent's explicit component, and set a
 * result from a Codes value.
 */
package com.jaltabex.tk.kernel.core

import android.content.Intent
import com.jaltabex.tk.kernel.jvm.Codes
import com.jaltabex.tk.kernel.jvm.nothrows
import com.jaltabex.tk.kernel.jvm.nullOr

inline fun Intent.componentClass(): Class<*>? =
    nothrows<Class<*>?>(null) { component.nullOr { Class.forName(className) } }

/**
 * 允许使用Code来设置返回结果
 */
fun android.app.Activity.setResult(code: Codes, data: Intent? = null) {
    setResult(code.code, data)
}
