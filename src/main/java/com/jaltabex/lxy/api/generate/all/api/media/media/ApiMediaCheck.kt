/*
 * Models a POST call to PATH that sends a file's hash, size, type, network type, storage location
 * and to, with no file body. The reply holds one nullable data field.
 */
package com.jaltabex.lxy.api.generate.all.api.media.media

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD

class ApiMediaCheck {
    companion object {
        val METHOD = HTTP_METHOD.POST
        val PATH = "/media/check.json"
    }

    class Request {
        //网络类型
        @Keep
        var net: String = ""

        //文件类型
        @Keep
        var type: Int = 0

        //文件hash
        @Keep
        var fhash: String = ""

        //大小
        @Keep
        var fsize: Int = 0

        //存储云平台位置
        @Keep
        var fav: Int = 0

        @Keep
        var to = ""
    }

    class Response {
        @Keep
        var data: Payload? = null
    }
}
