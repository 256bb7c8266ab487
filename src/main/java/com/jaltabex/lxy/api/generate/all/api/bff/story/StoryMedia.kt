/*
 * Describes one media item attached to a story: type, URLs at several sizes, video details, mute
 * flag and image or video ids.
 */
package com.jaltabex.lxy.api.generate.all.api.bff.story

import androidx.annotation.Keep

import com.jaltabex.tk.kernel.jvm.Json

open class StoryMedia {
    @Keep
    var type = 0

    @Keep
    var videoDuration: Long = 0

    @Keep
    var url: String = ""

    /**
     * Height and width are strings and need parsing before arithmetic; the default empty string
     * does not parse as a number.
     */
    @Keep
    var height: String = ""

    @Keep
    var width: String = ""

    @Keep
    var midUrl: String = ""

    @Keep
    var thumbUrl: String = ""

    @Keep
    var videoUrl: String = ""

    @Keep
    var mute = 0

    @Keep
    var imageId: String = ""

    @Keep
    var videoId: String = ""

    override fun toString(): String {
        return StoryMedia::class.simpleName + ": " + Json.stringifyOrNull(this)
    }
}
