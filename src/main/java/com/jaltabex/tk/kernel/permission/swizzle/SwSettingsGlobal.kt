/*
 * Routes the static Settings.Global.getString through the shared doGetString, passing the resolver
 * and key.
 */
package com.jaltabex.tk.kernel.permission.swizzle

import android.content.ContentResolver
import android.provider.Settings

import com.jaltabex.tk.kernel.annotation.SwizzleClass
import com.jaltabex.tk.kernel.annotation.SwizzleMethod

/** 方法交换Settings.Global(保存全局设置) */
@SwizzleClass(runtime = "android.provider.Settings\$Global", value = Settings.Global::class)
object SwSettingsGlobal : AGetSettingsSwizzle() {
    /**
     * The label embeds the requested name, so each key gets its own label string.
     */
    @SwizzleMethod(value = "getString", isStatic = true)
    fun getString(resolver: ContentResolver, name: String): String? =
        doGetString(resolver, name, "android.provider.Settings.Global.getString($name)")
}
