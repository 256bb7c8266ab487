/*
 * Describes the POST call that queries the bound inviter; Request has no fields, and
 * Response.data, null by default, holds the inviter's user ID.
 */
package com.jaltabex.lxy.api.generate.all.api.bbg.code

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD
import com.jaltabex.tk.kernel.jvm.Json

class ApiQueryBindInviter {

    companion object {
        val METHOD = HTTP_METHOD.POST
        val PATH = "/bbg/inviter/query"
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
         * 邀请人信息
         */
        @Keep
        var data: Data? = null

        /**
         * @property inviterUid 邀请人用户ID
         */
        open class Data {
            /**
             * 邀请人用户ID
             */
            @Keep
            var inviterUid: String = ""

            override fun toString(): String {
                // Always prefixes "Data: " from Data::class, whatever subclass is printed.
                return "${Data::class.simpleName}: ${Json.stringifyOrNull(this)}"
            }
        }
    }
}
