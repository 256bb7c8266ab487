/*
 * Describes one POST endpoint by its PATH and METHOD, with a Request carrying uid, client_id and
 * client_secret, and a Response whose optional Data holds a code and an expires_in count.
 */
package com.jaltabex.lxy.api.generate.all.api.kxsso.oauth2

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD
import com.jaltabex.tk.kernel.jvm.Json

class ApiOAuth2Authorize {
    companion object {
        val PATH = "/kxsso/oauth2/authorize"
        val METHOD = HTTP_METHOD.POST
    }

    class Request {
        @Keep
        var uid: String = ""
        @Keep
        var client_id: String = ""
        @Keep
        var client_secret: String = ""
    }

    class Response {
        @Keep
        var data: Data? = null
        open class Data {
            @Keep
            var expires_in: Int = 0
            @Keep
            var code: String = ""
            override fun toString(): String =
                "${Data::class.simpleName}: ${Json.stringifyOrNull(this)}"
        }
    }
}
