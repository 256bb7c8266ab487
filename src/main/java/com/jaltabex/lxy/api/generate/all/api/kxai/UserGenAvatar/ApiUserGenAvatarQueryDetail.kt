/*
 * Describes the POST call to /kxai/userGenAvatarQueryDetail: a Request carrying tplId and lastTs,
 * and a Response whose nullable data lists AvatarItem entries.
 */
package com.jaltabex.lxy.api.generate.all.api.kxai.UserGenAvatar

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD
import com.jaltabex.tk.kernel.jvm.Json

class ApiUserGenAvatarQueryDetail {
    class Response {
        open class Data {
            @Keep
            var items: List<AvatarItem>? = null
            override fun toString(): String = "${Data::class.simpleName}: ${Json.stringifyOrNull(this)}"
        }

        @Keep
        var data: Data? = null

    }

    class Request {
        /**
         * Both request fields start as empty strings; lastTs is text, not a number.
         */
        @Keep
        var lastTs: String = ""
        @Keep
        var tplId: String = ""
    }




    companion object {
        val PATH = "/kxai/userGenAvatarQueryDetail"
        val METHOD: HTTP_METHOD = HTTP_METHOD.POST
    }
}
