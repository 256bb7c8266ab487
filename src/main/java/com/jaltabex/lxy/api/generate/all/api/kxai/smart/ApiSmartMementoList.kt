/*
 * Models a POST to /kxai/smart/memento/list for one aierUid, whose reply lists MementoInfo entries
 * with how many mementos are owned and how many exist in total.
 */
package com.jaltabex.lxy.api.generate.all.api.kxai.smart

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD
import com.jaltabex.tk.kernel.jvm.Json

class ApiSmartMementoList {

    companion object {
        val PATH: String = "/kxai/smart/memento/list"
        val METHOD: HTTP_METHOD = HTTP_METHOD.POST
    }

    class Request {
        /**
         * aierUid
         */
        @Keep
        var aierUid: String = ""
    }

    class Response {
        @Keep
        var `data`: Data? = null

        /**
         * gainCount and totalCount both default to 0, so any ratio built from them needs a guard
         * against dividing by zero.
         */
        open class Data {
            /**
             * 纪念品信息列表
             */
            @Keep
            var list: List<MementoInfo>? = null

            /**
             * 拥有数量
             */
            @Keep
            var gainCount: Long = 0

            /**
             * 总数量
             */
            @Keep
            var totalCount: Long = 0

            override fun toString(): String {
                return "${Data::class.simpleName}: ${Json.stringifyOrNull(this)}"
            }
        }
    }
}
