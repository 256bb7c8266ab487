/*
 * Holds one entry of the member list returned in ApiRtcRoomMemberQuery's Data. Numbers default to
 * 0 and strings to empty.
 */
package com.jaltabex.lxy.api.generate.all.api.kxrtc.kxrtc

import androidx.annotation.Keep
import com.jaltabex.tk.kernel.jvm.Json

open class RtcRoomMember {

    @Keep
    var joinStatus: Int = 0

    @Keep
    var uid: Long = 0

    @Keep
    var nickname: String = ""

    @Keep
    var headIconUrl: String = ""

    override fun toString(): String {
        return "${RtcRoomMember::class.simpleName}: ${Json.stringifyOrNull(this)}"
    }

}
