/*
 * Models the POST call to PATH that uploads one chunk of a file. partNumber names the chunk, and
 * fhash ties it to the whole file. The reply returns an etag with the partNumber it belongs to.
 */
package com.jaltabex.lxy.api.generate.all.api.media.media

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD
import com.jaltabex.tk.kernel.jvm.Json
import java.io.File

class ApiMediaPart {
    companion object {
        val METHOD = HTTP_METHOD.POST
        val PATH = "/media/part.json"
    }

    /**
     * file is nullable and null by default, so a Request left unset carries no chunk bytes.
     */
    class Request {
        //分片文件流
        @Keep
        var file: File? = null

        //分片号
        @Keep
        var partNumber: Int = 0

        //文件hash
        @Keep
        var fhash: String = ""
    }

    class Response {
        @Keep
        var data: Data? = null

        open class Data {
            /**
             * 签名/标识
             */
            @Keep
            var etag: String = ""

            /**
             * partNumber
             */
            @Keep
            var partNumber: Int = 0


            override fun toString(): String {
                return "${Data::class.simpleName}: ${Json.stringifyOrNull(this)}"
            }

        }
    }

}
