/*
 * Describes a story's place by coordinates, point-of-interest name and address, city and a scale
 * value.
 */
package com.jaltabex.lxy.api.generate.all.api.bff.story

import androidx.annotation.Keep

import com.jaltabex.tk.kernel.jvm.Json

open class StoryLocation {

    /**
     * Coordinates are strings, so numeric use needs parsing, and the empty-string default does not
     * parse as a number.
     */
    @Keep
    var longitude: String = ""

    @Keep
    var latitude: String = ""

    @Keep
    var poiName: String = ""

    @Keep
    var poiAddress: String = ""

    @Keep
    var city: String = ""

    @Keep
    var poiScale = 0

    override fun toString(): String {
        return StoryLocation::class.simpleName + ": " + Json.stringifyOrNull(this)
    }
}
