/*
 * Plain mutable holder for room and invite data; each property defaults to zero, false or an empty
 * string, so a new instance is complete before any value is set.
 */
package com.jaltabex.lxy.api.generate.all.api.webmuc.roomCard

import androidx.annotation.Keep
import com.jaltabex.tk.kernel.jvm.Json

open class MucRoomQrAdd {
    @Keep //---1.---
    var inRoom: Boolean = false
    
    @Keep //---2.---
    var invitee: Long = 0
    
    @Keep //---3.---
    var inviter: Long = 0
    
    @Keep //---4.---
    var roomId: Long = 0
    
    @Keep //---5.---
    var roomType: Int = 0
    
    @Keep //---6.---
    var roomQrCode: String = ""
    
    @Keep //---7.---
    var roomName: String = ""
    
    @Keep //---8.---
    var roomIcon: String = ""
    
    @Keep //---9.---
    var roomNum: String = ""
    
    /**
     * Class name followed by the JSON form of this object.
     */
    override fun toString(): String = "${MucRoomQrAdd::class.simpleName}: ${Json.stringifyOrNull(this)}"
}
