/*
 * Describes the POST call to /kxai/userGenAvatarQuery/v2: an empty Request, and a Response holding
 * two separate nullable lists, one of AvatarViewV2 entries and one of OrgiPic entries.
 */
package com.jaltabex.lxy.api.generate.all.api.kxai.UserGenAvatar

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD
import com.jaltabex.tk.kernel.jvm.Json

class ApiUserGenAvatarQueryV2 {
    class Response {
        open class Data {
            @Keep
            var items: List<AvatarViewV2>? = null
            @Keep
            var orgiPics: List<OrgiPic>? = null
            override fun toString(): String = "${Data::class.simpleName}: ${Json.stringifyOrNull(this)}"
        }

        @Keep
        var data: Data? = null

    }

    class Request {
    }




    companion object {
        val PATH = "/kxai/userGenAvatarQuery/v2"
        val METHOD: HTTP_METHOD = HTTP_METHOD.POST
    }
}
