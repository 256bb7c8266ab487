/*
 * Describes the POST call to /kxai/userGenAvatarQuery: an empty Request, and a Response listing
 * AvatarView entries next to realHeadImg and realHeadImgTime, both kept as strings.
 */
package com.jaltabex.lxy.api.generate.all.api.kxai.UserGenAvatar

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD
import com.jaltabex.tk.kernel.jvm.Json

class ApiUserGenAvatarQuery {
    class Response {
        open class Data {
            @Keep
            var items: List<AvatarView>? = null
            @Keep
            var realHeadImg: String = ""
            @Keep
            var realHeadImgTime: String = ""
            override fun toString(): String = "${Data::class.simpleName}: ${Json.stringifyOrNull(this)}"
        }

        /**
         * Null until set, so callers must check it before reading items or the head image fields.
         */
        @Keep
        var data: Data? = null

    }

    class Request {
    }




    companion object {
        val PATH = "/kxai/userGenAvatarQuery"
        val METHOD: HTTP_METHOD = HTTP_METHOD.POST
    }
}
