/*
 * Models a POST to /kxai/smart/show/info for one aierUid. It returns only summary figures:
 * closeness value and level, plus owned and total memento counts. These fields share their names
 * with the data of ApiSmartClosenessList and ApiSmartMementoList but come without their lists.
 */
package com.jaltabex.lxy.api.generate.all.api.kxai.smart

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD
import com.jaltabex.tk.kernel.jvm.Json

class ApiSmartShowInfo {

    companion object {
        val PATH: String = "/kxai/smart/show/info"
        val METHOD: HTTP_METHOD = HTTP_METHOD.POST
    }

    class Request {
        /**
         * aierUid
         */
        @Keep
        var aierUid: String = ""
    }

    /**
     * data stays null until something sets it, so check it before reading the summary fields.
     */
    class Response {
        @Keep
        var `data`: Data? = null

        open class Data {
            /**
             * 关系分
             */
            @Keep
            var closenessValue: Long = 0

            /**
             * 关系等级
             */
            @Keep
            var closenessLevel: Int = 0

            /**
             * 已获得纪念品
             */
            @Keep
            var gainCount: Long = 0

            /**
             * 总纪念品数
             */
            @Keep
            var totalCount: Long = 0

            override fun toString(): String {
                return "${Data::class.simpleName}: ${Json.stringifyOrNull(this)}"
            }
        }
    }
}
