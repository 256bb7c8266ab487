/*
 * Defines one POST call to the gift floating list path: a Request with lastVersion and aiUid, and
 * a Response whose nullable data returns a lastVersion and a nullable GiftFloating list.
 */
package com.jaltabex.lxy.api.generate.all.api.kxai.aiGifts

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD
import com.jaltabex.tk.kernel.jvm.Json

class ApiGiftFloatingList {
    companion object {
        val METHOD = HTTP_METHOD.POST
        val PATH = "/kxai/gift/floating/list"
    }

    class Request {
        @Keep
        var lastVersion: Long = 0L

        @Keep
        var aiUid: String = ""
    }

    class Response {
        @Keep
        var data: Data? = null

        open class Data {
            @Keep
            var lastVersion: Long = 0L

            @Keep
            var list: List<GiftFloating>? = null

            override fun toString(): String {
                return "${Data::class.simpleName}: ${Json.stringifyOrNull(this)}"
            }
        }
    }
}
