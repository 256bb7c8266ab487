/*
 * Mutable holder for invite and room fields; the due and day values are kept as strings rather
 * than numbers, and they default to empty.
 */
package com.jaltabex.lxy.api.generate.all.api.webmuc.roomCard

import androidx.annotation.Keep
import com.jaltabex.tk.kernel.jvm.Json

open class MucRoomQrGen {
    @Keep //---1.---
    var invitee: Long = 0
    
    @Keep //---2.---
    var inviter: Long = 0
    
    @Keep //---3.---
    var roomId: Long = 0
    
    @Keep //---4.---
    var roomQrCode: String = ""
    
    @Keep //---5.---
    var dueMonth: String = ""
    
    @Keep //---6.---
    var dueDay: String = ""
    
    @Keep //---7.---
    var days: String = ""
    
    /**
     * Shows the class name followed by the JSON form.
     */
    override fun toString(): String = "${MucRoomQrGen::class.simpleName}: ${Json.stringifyOrNull(this)}"
}
