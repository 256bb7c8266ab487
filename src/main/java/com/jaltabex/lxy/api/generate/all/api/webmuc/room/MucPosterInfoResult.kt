/*
 * Describes a room for a poster: its identity, images, description, member count and share link,
 * plus a uid, nickname and headIconUrl kept beside the room's own headImgUrl. Values default to
 * zero or empty strings, and toString shows the JSON form after the class name.
 */
package com.jaltabex.lxy.api.generate.all.api.webmuc.room

import androidx.annotation.Keep
import com.jaltabex.tk.kernel.jvm.Json

/**
 * web
 */
class MucPosterInfoResult {

    @Keep
    var id: Long = 0L

    @Keep
    var name: String = ""

    @Keep
    var headImgUrl: String = ""

    @Keep
    var describe: String = ""

    @Keep
    var roomType: Int = 0

    @Keep
    var owner: Long = 0L

    @Keep
    var cover: String = ""

    @Keep
    var rnumber: String = ""

    @Keep
    var uid: Long = 0L

    @Keep
    var memberNum: Int = 0

    @Keep
    var createTimestamp: Long = 0L

    @Keep
    var shareUrl: String = ""

    @Keep
    var addType: Int = 0

    @Keep
    var nickname: String = ""

    @Keep
    var headIconUrl: String = ""

    @Keep
    var copy: String = ""

    override fun toString(): String {
        return "${MucPosterInfoResult::class.simpleName}: ${Json.stringifyOrNull(this)}"
    }

}
