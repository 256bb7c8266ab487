/*
 * Describes the sticker-template list call: the Request sends a version number, and the Response's
 * optional Data returns a nullable list of StickerTemplate along with lastVersion.
 */
package com.jaltabex.lxy.api.generate.all.api.bff.mapfriend

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD
import com.jaltabex.tk.kernel.jvm.Json

class ApiStickerTemplateList {

    companion object {
        val PATH = "/bff/sticker/templateList"
        val METHOD = HTTP_METHOD.POST
    }

    // 请求
    class Request {
        /**
         * Typed Long like lastVersion in the Response, so one can be assigned to the other without
         * conversion.
         */
        @Keep
        var version = 0L
    }

    // 响应
    class Response {

        @Keep
        var data: Data? = null

        open class Data {

            @Keep
            var stickerMsgTemplates: List<StickerTemplate>? = null

            @Keep
            var lastVersion = 0L

            override fun toString(): String {
                return Data::class.simpleName + ": " + Json.stringifyOrNull(this)
            }
        }
    }

}
