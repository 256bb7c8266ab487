/*
 * Describes one login call: the endpoint path and HTTP method in the companion, the body to send
 * in Request, and the shape of the reply in Response. A caller fills a Request, sends it with
 * METHOD to PATH, and reads user and session fields from Response.data.
 */
package com.jaltabex.lxy.api.generate.all.api.webuic.login

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD
import com.jaltabex.tk.kernel.jvm.Json

class ApiUserLogin {
    companion object {
        /**
         * PATH and METHOD live in the companion object, so every use of ApiUserLogin shares the
         * same values.
         */
        val PATH: String = "/login/login.json"
        val METHOD: HTTP_METHOD = HTTP_METHOD.POST
    }

    /**
     * Every field starts as 0 or an empty string, so any field left unset goes out with that
     * default.
     */
    class Request {
        @Keep var ctype: Int = 0
        @Keep var ic: String = ""
        @Keep var account: String = ""
        @Keep var pwd: String = ""
        @Keep var deviceId: String = ""
        @Keep var platform: String = ""
        @Keep var versionCode: String = ""
        @Keep var hashKey: String = ""
    }

    class Response {
        /**
         * Starts null and stays null until set, so it must be checked before any user field is
         * read.
         */
        @Keep var data: Data? = null

        open class Data {
            @Keep var age: Int = 0
            @Keep var privacyConfig: Int = 0
            @Keep var sex: Int = 0
            @Keep var version: Long = 0L
            /**
             * The user id is text here, while LoginResult holds it both as a Long and as a String.
             */
            @Keep var uid: String = ""
            @Keep var skey: String = ""
            @Keep var iv: String = ""
            @Keep var sessionId: String = ""
            @Keep var refreshKey: String = ""
            @Keep var ic: String = ""
            @Keep var phone: String = ""
            @Keep var account: String = ""
            @Keep var nickname: String = ""
            @Keep var pyInitial: String = ""
            @Keep var pyQuanPin: String = ""
            @Keep var headIconUrl: String = ""
            @Keep var headImgUrl: String = ""
            @Keep var signature: String = ""
            @Keep var email: String = ""
            @Keep var country: String = ""
            @Keep var province: String = ""
            @Keep var city: String = ""
            @Keep var birthday: String = ""
            @Keep var hobby: String = ""
            @Keep var syncKey: String = ""

            override fun toString() = "${Data::class.simpleName}: ${Json.stringifyOrNull(this)}"
        }
    }
}
