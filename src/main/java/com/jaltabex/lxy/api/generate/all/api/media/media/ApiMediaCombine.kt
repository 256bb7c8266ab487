/*
 * Models the POST call to PATH that sends file metadata without a file body: type, name, hash,
 * size, hdFlag, storage location and to. It also models the reply. The reply's Data has image
 * URLs, HD flag and dimensions at top level, and the same fields again inside a nested Media. Each
 * level is filled on its own, and each renders itself as JSON through toString.
 */
package com.jaltabex.lxy.api.generate.all.api.media.media

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD
import com.jaltabex.tk.kernel.jvm.Json

class ApiMediaCombine {
    companion object {
        val METHOD = HTTP_METHOD.POST
        val PATH = "/media/mkfile.json"
    }

    /**
     * Every field starts empty or zero, so any field not set before sending goes out with that
     * default. fsize is an Int, so it can hold at most 2147483647.
     */
    class Request {
        //文件类型
        @Keep
        var type: Int = 0

        //文件名
        @Keep
        var fname: String = ""

        //文件hash
        @Keep
        var fhash: String = ""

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
            //原图url
            @Keep
            var url: String = ""

            //缩略图url
            @Keep
            var thumbUrl: String = ""

            //高清图url
            @Keep
            var hdUrl: String = ""

            @Keep
            var midUrl: String = ""

            //是否高清
            @Keep
            var hdFlag: Int = 0

            //图片宽度
            @Keep
            var width: Int = 0

            //图片高度
            @Keep
            var height: Int = 0

            /**
             * Null when the reply has no nested media object; the top-level fields keep their own
             * values either way.
             */
            @Keep
            var media: Media? = null

            /**
             * Prefixes the simple class name. If Json.stringifyOrNull returns null, the template
             * prints "Data: null".
             */
            override fun toString(): String {
                return "${Data::class.simpleName}: ${Json.stringifyOrNull(this)}"
            }

            open class Media {
                //原图url
                @Keep
                var url: String = ""

                //缩略图url
                @Keep
                var thumbUrl: String = ""

                //高清图url
                @Keep
                var hdUrl: String = ""

                @Keep
                var midUrl: String = ""

                //是否高清
                @Keep
                var hdFlag: Int = 0

                //图片宽度
                @Keep
                var width: Int = 0

                //图片高度
                @Keep
                var height: Int = 0

                override fun toString(): String {
                    return "${Media::class.simpleName}: ${Json.stringifyOrNull(this)}"
                }

            }
        }

    }

}
