/*
 * Carries one room message: a text body, type codes, timestamps and sync data. It can also nest an
 * optional StatusNotify and an optional RoomMedia attachment.
 */
package com.jaltabex.lxy.api.generate.all.api.webmuc.room

import androidx.annotation.Keep
import com.jaltabex.tk.kernel.jvm.Json

open class RoomMessage {
    @Keep
    var status: Int = 0

    @Keep
    var extType: Int = 0

    @Keep
    var subType: Int = 0

    @Keep
    var syncKey: String = ""

    /**
     * statusNotify and media stay null unless assigned, so read them with safe calls.
     */
    @Keep
    var statusNotify: StatusNotify? = null

    @Keep
    var body: String = ""

    @Keep
    var version: Long = 0L

    @Keep
    var flag: Int = 0

    @Keep
    var pushChannel: Int = 0

    @Keep
    var media: RoomMedia? = null

    @Keep
    var type: Int = 0

    @Keep
    var createTime: Long = 0L

    @Keep
    var extension: String = ""

    override fun toString(): String {
        return RoomMessage::class.simpleName + ": " + Json.stringifyOrNull(this)
    }
}
