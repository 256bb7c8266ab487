/*
 * Holds media metadata as mutable properties that start at zero, empty or null, plus a nested
 * Source record; each class prints as its class name followed by the JSON text from
 * Json.stringifyOrNull.
 */
package com.jaltabex.lxy.api.generate.im.api.media

import androidx.annotation.Keep
import com.jaltabex.tk.kernel.jvm.Json

open class MediaMediaExtension {

    @Keep
    var height: Int = 0

    @Keep
    var width: Int = 0

    @Keep
    var hdUrl: String = ""

    @Keep
    var midUrl: String = ""

    @Keep
    var md5: String = ""

    /**
     * Starts null rather than as an empty list.
     */
    @Keep
    var acode: List<String> ?= null

    @Keep
    var source: Source ?= null

    @Keep
    var hdFlag: Int = 0

    @Keep
    var hdSize: Int = 0

    override fun toString(): String {
        // The prefix is fixed at compile time, so a subclass of this open class still prints
        // MediaMediaExtension.
        return "${MediaMediaExtension::class.simpleName}: ${Json.stringifyOrNull(this)}"
    }

    open class Source {

        @Keep
        var id: String = ""

        @Keep
        var name: String = ""

        @Keep
        var icon: String = ""

        @Keep
        var linkUrl: String = ""

        override fun toString(): String {
            return "${Source::class.simpleName}: ${Json.stringifyOrNull(this)}"
        }
    }

}
