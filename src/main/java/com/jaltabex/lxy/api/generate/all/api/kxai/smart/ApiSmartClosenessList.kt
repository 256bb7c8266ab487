/*
 * Models a POST to /kxai/smart/closeness/list for one aierUid. The reply carries the current
 * closeness level and value, the value tied to the next level, and a list of ClosenessLevel
 * entries with their rights. Response.data and its list start as null and the numbers start at
 * zero, so a field that is never set reads as level 0 with value 0.
 */
package com.jaltabex.lxy.api.generate.all.api.kxai.smart

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD
import com.jaltabex.tk.kernel.jvm.Json

class ApiSmartClosenessList {

    companion object {
        val PATH: String = "/kxai/smart/closeness/list"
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

        open class Data {
            /**
             * 关系等级列表
             */
            @Keep
            var list: List<ClosenessLevel>? = null

            /**
             * 当前关系等级
             */
            @Keep
            var closenessLevel: Int = 0

            /**
             * 当前关系值
             */
            @Keep
            var closenessValue: Long = 0

            /**
             * 下一等级所需分值
             */
            @Keep
            var nextLevelValue: Long = 0

            override fun toString(): String {
                return "${Data::class.simpleName}: ${Json.stringifyOrNull(this)}"
            }
        }
    }
}
