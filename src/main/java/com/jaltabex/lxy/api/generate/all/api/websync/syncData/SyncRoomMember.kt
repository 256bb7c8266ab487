/*
 * Mutable record of one room member. Ids, times, role, mute and status are Long or Int values, and
 * names, avatar, account and ext are strings. All default to zero or empty, and toString prints
 * the class name with JSON text.
 */
package com.jaltabex.lxy.api.generate.all.api.websync.syncData

import androidx.annotation.Keep
import com.jaltabex.tk.kernel.jvm.Json

open class SyncRoomMember {
    @Keep
    var createTime: Long = 0

    @Keep
    var inviterUid: Long = 0

    @Keep
    var muteStatus: Int = 0

    @Keep
    var rid: Long = 0

    @Keep
    var roleType: Int = 0

    @Keep
    var status: Int = 0

    /**
     * uid is a Long here, while ServiceId4User keeps uid as a String.
     */
    @Keep
    var uid: Long = 0

    @Keep
    var nickname: String = ""

    @Keep
    var nickPyInitial: String = ""

    @Keep
    var nickPyQuanPin: String = ""

    @Keep
    var displayName: String = ""

    @Keep
    var headIconUrl: String = ""

    @Keep
    var account: String = ""

    @Keep
    var exid: String = ""

    @Keep
    var roomRemark: String = ""

    @Keep
    var ext: String = ""

    override fun toString(): String = "${SyncRoomMember::class.simpleName}: ${Json.stringifyOrNull(this)}"
}
