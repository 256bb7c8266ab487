/*
 * Models the POST call to PATH that sends a whole file in one request, with its type, hash, name,
 * size, HD flag and storage location. The reply's Data gives stored image keys, dimensions and HD
 * flag. It also returns exists and fhash, so a caller can tell whether the server already had the
 * file.
 */
package com.jaltabex.lxy.api.generate.all.api.media.media

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD
import com.jaltabex.tk.kernel.jvm.Json
import java.io.File

class ApiMediaSingle {
    companion object {
        val METHOD = HTTP_METHOD.POST
        val PATH = "/media/single.json"
    }

    class Request {
        //文件信息
        @Keep
        var file: File? = null

        //文件类型
        @Keep
        var type: Int = 0

        //文件hash
        @Keep
        var fhash: String = ""

        //文件名
        @Keep
        var fname: String = ""

        //大小
        @Keep
        var fsize: Int = 0

        @Keep
        var hdFlag: Int = 0

        //存储云平台位置
        @Keep
        var fav: Int = 0

        @Keep
        var to = ""
    }

    class Response {
        @Keep
        var data: Data? = null

        open class Data {
            //原图key
            @Keep
            var url: String = ""

            //高清图key
            @Keep
            var hdUrl: String = ""

            //缩略图key
            @Keep
            var thumbUrl: String = ""

            @Keep
            var midUrl: String = ""

            //图片高度
            @Keep
            var height: Int = 0

            //图片宽度
            @Keep
            var width: Int = 0

            //是否高清
            @Keep
            var hdFlag: Int = 0

            @Keep
            var resultCode: Int = 0

            // "1" 文件存在，不需再上传
            // "0" 文件不存在，需要上传
            @Keep
            var exists: String = ""

            /**
             * Returns a file hash that a caller can match against the Request's fhash.
             */
            @Keep
            var fhash: String = ""

            /**
             * Renders as "Data: " followed by JSON, or "Data: null" when serialization returns
             * null.
             */
            override fun toString(): String {
                return "${Data::class.simpleName}: ${Json.stringifyOrNull(this)}"
            }


        }


    }

}
