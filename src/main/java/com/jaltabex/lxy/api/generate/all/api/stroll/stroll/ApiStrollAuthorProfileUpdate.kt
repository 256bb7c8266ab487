/*
 * Declares the POST call at /stroll/author/profile/update. It sends nickname, avatar and
 * privacyConfig together in one Request and returns an optional Data with an optional
 * StrollAuthor.
 */
package com.jaltabex.lxy.api.generate.all.api.stroll.stroll

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD
import com.jaltabex.tk.kernel.jvm.Json

class ApiStrollAuthorProfileUpdate{
    class Request{
        /**
         * Each of the three fields starts as an empty string until the caller assigns it.
         */
        @Keep var nickname:String=""
        @Keep var avatar:String=""
        @Keep var privacyConfig:String=""
    }
    class Response{
        @Keep var data: Data?=null
        open class Data{
            @Keep var author: StrollAuthor?=null
            override fun toString(): String {
                return "${Data::class.simpleName}: ${
                    Json.stringifyOrNull(
                        this
                    )
                }"
            }
        }
    }
    companion object{
        val METHOD=HTTP_METHOD.POST
        val PATH="/stroll/author/profile/update"
    }
}
