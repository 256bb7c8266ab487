/*
 * Describes a POST call to the contact v4 pull endpoint. Request sends one md5Phone string, and
 * Response wraps an optional Data holding a BoxInfo, a LandPageUser list and a HighNodeUser list.
 */
package com.jaltabex.lxy.api.generate.all.api.contact.d2

import androidx.annotation.Keep
import com.jaltabex.lxy.api.generate.all.api.weblbs.lbs.BoxInfo
import com.jaltabex.lxy.permission.HTTP_METHOD
import com.jaltabex.tk.kernel.jvm.Json

class ApiContactD2V4Pull {
    companion object {
        val PATH = "/contact/d2/v4/pull.json"

        val METHOD = HTTP_METHOD.POST
    }

    class Request {
        @Keep
        var md5Phone: String = ""
    }

    class Response {
        open class Data {
            @Keep
            var boxes: BoxInfo? = null

            @Keep
            var users: List<LandPageUser>? = null

            @Keep
            var highNodeUsers: List<HighNodeUser>? = null
            
            override fun toString(): String {
                return Data::class.simpleName + ": " + Json.stringifyOrNull(this)
            }
        }
        
        @Keep
        var data: Data? = null
    }
}
