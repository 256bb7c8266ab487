/*
 * Describes a POST call to /room/qr/process that sends a qrCode string and receives a
 * MucRoomQrAdd, the same type that ApiRoomQrApply returns.
 */
package com.jaltabex.lxy.api.generate.all.api.webmuc.roomCard

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD

class ApiRoomQrProcess {
    companion object {
        val PATH = "/room/qr/process"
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
