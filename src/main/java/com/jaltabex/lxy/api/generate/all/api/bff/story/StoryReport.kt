/*
 * Carries a report against one story: its id, a type, a category and free-text description.
 */
package com.jaltabex.lxy.api.generate.all.api.bff.story

import androidx.annotation.Keep

import com.jaltabex.tk.kernel.jvm.Json

open class StoryReport {

    @Keep
    var storyId: Long = 0

    @Keep
    var reportType = 0

    @Keep
    var reportCat = 0

    @Keep
    var reportDesc: String = ""

    override fun toString(): String {
        return StoryReport::class.simpleName + ": " + Json.stringifyOrNull(this)
    }
}
