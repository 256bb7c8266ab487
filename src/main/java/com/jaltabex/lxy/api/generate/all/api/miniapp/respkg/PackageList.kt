/*
 * Wraps the nullable list of PackageInfo entries that the sync responses return, printed as JSON
 * after its class name.
 */
package com.jaltabex.lxy.api.generate.all.api.miniapp.respkg

import androidx.annotation.Keep
import com.jaltabex.tk.kernel.jvm.Json

open class PackageList {
    @Keep
    var pkgs: List<PackageInfo?>? = null

    override fun toString(): String {
        return PackageList::class.simpleName + ": " + Json.stringifyOrNull(this)
    }
}
