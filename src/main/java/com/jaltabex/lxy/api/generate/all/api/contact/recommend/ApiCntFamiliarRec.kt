/*
 * Describes the familiar-contacts recommendation endpoint: an empty Request, and a Response whose
 * data wraps a list of RecUser, sent to PATH with the POST method.
 */
package com.jaltabex.lxy.api.generate.all.api.contact.recommend

import androidx.annotation.Keep
import com.jaltabex.lxy.api.generate.all.api.bff.mapfriend.RecUser
import com.jaltabex.lxy.permission.HTTP_METHOD
import com.jaltabex.tk.kernel.jvm.Json

/**
 * 通讯录推荐
 */
class ApiCntFamiliarRec {
    class Request
    class Response {
        @Keep
        var data: ApiCntFamiliarRec.Response.Data? = null
        /**
         * Both data and users default to null, so a caller reading users must check two levels.
         */
        open class Data {
            @Keep
            var users: List<RecUser>? = null

            override fun toString(): String {
                return "${Data::class.simpleName}: ${Json.stringifyOrNull(this)}"
            }
        }
    }

    companion object {
        val PATH = "/contact/familiar/rec.json"

        val METHOD = HTTP_METHOD.POST
    }
}
