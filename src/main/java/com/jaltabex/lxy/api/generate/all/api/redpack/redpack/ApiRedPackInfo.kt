/*
 * Describes the POST "/red/info" call; its request adds an integer index to the redId, vcode and
 * attach strings of the grab and open calls, and its data holds a DataDetail.
 */
package com.jaltabex.lxy.api.generate.all.api.redpack.redpack

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD

class ApiRedPackInfo{
    class Request {
        @Keep
        var index: Int = 0
        @Keep
        var redId: String = ""
        @Keep
        var vcode: String = ""
        @Keep
        var attach: String = ""
    }

    class Response {
        @Keep
        var data: DataDetail? = null
    }

    companion object {
        val PATH = "/red/info"
        val METHOD = HTTP_METHOD.POST
    }
}
