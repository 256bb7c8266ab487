/*
 * Describes the POST call to the short-message query path; Request has no fields, and
 * Response.Data returns a nullable list of Inviters entries, each holding uid, name and icon
 * strings that default to "".
 */
package com.jaltabex.lxy.api.generate.all.api.bbg.code

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD
import com.jaltabex.tk.kernel.jvm.Json

class ApiQueryShortMsg {

    /**
     * METHOD is POST even though Request has no fields.
     */
    companion object {
        val METHOD = HTTP_METHOD.POST
        val PATH = "/bbg/shortMsg/query"
    }

    /**
     * 查询邀请人请求体
     */
    class Request

    /**
     * 查询邀请人返回体
     */
    class Response {
        /**
         *   邀请人信息
         */
        @Keep
        var data: Data? = null

        /**
         * @property inviters 邀请人信息
         */
        open class Data {
            /**
             *   邀请人信息
             */
            @Keep
            var inviters: List<Inviters>? = null

            override fun toString(): String {
                return "${Data::class.simpleName}: ${Json.stringifyOrNull(this)}"
            }

            /**
             * Open, so it can be subclassed, but its toString still names Inviters via
             * Inviters::class.
             */
            open class Inviters {
                @Keep
                var uid: String = ""
                @Keep
                var name: String = ""
                @Keep
                var icon: String = ""

                override fun toString(): String {
                    return "${Inviters::class.simpleName}: ${Json.stringifyOrNull(this)}"
                }
            }
        }
    }
}
