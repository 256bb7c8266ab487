/*
 * Describes a POST call to /room/qr/gen that sends a roomId and receives a MucRoomQrGen, the type
 * that ApiRoomQrDeactivate also returns.
 */
package com.jaltabex.lxy.api.generate.all.api.webmuc.roomCard

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD

class ApiRoomQrGen {
    companion object {
        val PATH = "/room/qr/gen"
        val METHOD = HTTP_METHOD.POST
    }
    class Request {
        @Keep
        var roomId = 0L
    }
    class Response {
        @Keep
        var data: MucRoomQrGen? = null
    }
}
