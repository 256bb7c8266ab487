/*
 * Describes a POST call to /room/qr/deactivate that sends a qrCode string and receives a
 * MucRoomQrGen, the same type that ApiRoomQrGen returns.
 */
package com.jaltabex.lxy.api.generate.all.api.webmuc.roomCard

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD

class ApiRoomQrDeactivate {
    companion object {
        val PATH = "/room/qr/deactivate"
        val METHOD = HTTP_METHOD.POST
    }
    class Request {
        @Keep
        var qrCode = ""
    }
    class Response {
        @Keep
        var data: MucRoomQrGen? = null
    }
}
