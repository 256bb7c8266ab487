/*
 * Defines an activity extension with no fields. Its toString prints the class name and the result
 * of Json.stringifyOrNull for the object.
 */
package com.jaltabex.lxy.api.generate.im.api.activity

import com.jaltabex.tk.kernel.jvm.Json

open class ActivityExtension {
    override fun toString(): String = "${ActivityExtension::class.simpleName}: ${Json.stringifyOrNull(this)}"
}
