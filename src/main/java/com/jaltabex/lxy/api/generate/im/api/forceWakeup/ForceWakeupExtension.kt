/*
 * Holds no fields; toString prints the class name followed by its JSON form.
 */
package com.jaltabex.lxy.api.generate.im.api.forceWakeup

import com.jaltabex.tk.kernel.jvm.Json

class ForceWakeupExtension {
    override fun toString(): String {
        return ForceWakeupExtension::class.simpleName + ": " + Json.stringifyOrNull(this)
    }
}
