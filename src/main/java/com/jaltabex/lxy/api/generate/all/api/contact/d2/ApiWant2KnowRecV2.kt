/*
 * Describes the v2 want2know POST call. Its Request matches the first version, sending source and
 * md5Phone, while its Response Data adds a TopInfo and a single aiUser beside the Want2KnowUser
 * list.
 */
package com.jaltabex.lxy.api.generate.all.api.contact.d2

import androidx.annotation.Keep
import com.jaltabex.lxy.api.generate.all.api.weblbs.lbs.TopInfo
import com.jaltabex.lxy.permission.HTTP_METHOD
import com.jaltabex.tk.kernel.jvm.Json

class ApiWant2KnowRecV2 {
    companion object {
        val PATH = "/contact/d2/v2/want2know.json"

        val METHOD = HTTP_METHOD.POST
    }

    class Request {
        @Keep
        var source: Int = 0

        @Keep
        var md5Phone: String = ""
    }

    class Response {
        open class Data {
            @Keep
            var topInfo: TopInfo? = null

            /**
             * aiUser is one Want2KnowUser kept apart from the users list, and it stays null unless
             * the reply sets it.
             */
            @Keep
            var aiUser: Want2KnowUser? = null

            @Keep
            var users: List<Want2KnowUser>? = null
            
            override fun toString(): String {
                return Data::class.simpleName + ": " + Json.stringifyOrNull(this)
            }
        }
        
        @Keep
        var data: Data? = null
    }
}
