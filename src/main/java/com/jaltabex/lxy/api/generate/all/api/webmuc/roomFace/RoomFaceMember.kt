/*
 * One member entry, listed by ApiRoomFaceSearchUser in its response; createTime is a Long that
 * defaults to 0, and the other fields default to empty strings.
 */
package com.jaltabex.lxy.api.generate.all.api.webmuc.roomFace

import androidx.annotation.Keep
import com.jaltabex.tk.kernel.jvm.Json

open class RoomFaceMember {
    @Keep //---1.---
    var createTime: Long = 0
    
    @Keep //---2.---
    var uid: String = ""
    
    @Keep //---3.---
    var nickname: String = ""
    
    @Keep //---4.---
    var headIconUrl: String = ""
    
    override fun toString(): String = "${RoomFaceMember::class.simpleName}: ${Json.stringifyOrNull(this)}"
}
