/*
 * Describes a POST call to /room/qr/apply that sends a qrCode string and receives a MucRoomQrAdd
 * in Response.data, which stays null until set.
 */
package com.jaltabex.lxy.api.generate.all.api.webmuc.roomCard

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD

class ApiRoomQrApply {
    companion object {
        val PATH = "/room/qr/apply"
        val METHOD = HTTP_METHOD.POST
    }
    class Request {
        @Keep
        var qrCode = ""
    }
    class Response {
        @Keep
        var data: MucRoomQrAdd? = null
    }
}
