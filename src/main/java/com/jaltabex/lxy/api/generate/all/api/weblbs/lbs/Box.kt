/*
 * Holds one box record whose fields all start at zero or an empty string.
 */
package com.jaltabex.lxy.api.generate.all.api.weblbs.lbs

import androidx.annotation.Keep
import com.jaltabex.tk.kernel.jvm.Json

open class Box {
    @Keep
    var boxId: Long = 0;

    @Keep
    var expireTime: Long = 0;

    @Keep
    var index: Int = 0;

    @Keep
    var stars: Int = 0;

    @Keep
    var name: String = "";

    @Keep
    var iconUrl: String = "";

    @Keep
    var text: String = "";

    /**
     * Prints the class name followed by whatever Json.stringifyOrNull produces for this object.
     */
    override fun toString(): String {
        return "${Box::class.simpleName}: ${Json.stringifyOrNull(this)}"
    }
}
