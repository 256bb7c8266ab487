/*
 * Routes the static Settings.Secure.getString through the shared doGetString, passing the resolver
 * and key.
 */
package com.jaltabex.tk.kernel.permission.swizzle

import android.content.ContentResolver
import android.provider.Settings

import com.jaltabex.tk.kernel.annotation.SwizzleClass
import com.jaltabex.tk.kernel.annotation.SwizzleMethod

/** 方法交换Settings.Secure(保存对用户而言私密的设置) */
@SwizzleClass(runtime = "android.provider.Settings\$Secure", value = Settings.Secure::class)
object SwSettingsSecure : AGetSettingsSwizzle() {
    /**
     * The label embeds the requested name, so each key gets its own label string, as with the
     * Global variant.
     */
    @SwizzleMethod(value = "getString", isStatic = true)
    fun getString(resolver: ContentResolver, name: String): String? =
        doGetString(resolver, name, "android.provider.Settings.Secure.getString($name)")
}
