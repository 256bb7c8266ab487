/*
 * Describes one member of a room: identity strings, display names, role, mute and status codes,
 * and timestamps. MucRoom.members holds a list of these objects.
 */
package com.jaltabex.lxy.api.generate.all.api.webmuc.room

import androidx.annotation.Keep
import com.jaltabex.tk.kernel.jvm.Json

open class RoomMember {
    @Keep
    var displayName: String = ""

    @Keep
    var muteStatus: Int = 0

    @Keep
    var account: String = ""

    @Keep
    var nickname: String = ""

    @Keep
    var exid: String = ""

    /**
     * inviterUid, rid and uid are Long values that start at 0L, so an id that was never set reads
     * as 0.
     */
    @Keep
    var inviterUid: Long = 0L

    @Keep
    var roomRemark: String = ""

    @Keep
    var roleType: Int = 0

    @Keep
    var rid: Long = 0L

    @Keep
    var createTime: Long = 0L

    @Keep
    var uid: Long = 0L

    @Keep
    var status: Int = 0

    @Keep
    var headIconUrl: String = ""

    @Keep
    var nickPyInitial: String = ""

    @Keep
    var nickPyQuanPin: String = ""

    @Keep
    var ext: String = ""

    override fun toString(): String {
        return RoomMember::class.simpleName + ": " + Json.stringifyOrNull(this)
    }
}
