/*
 * Describes a POST endpoint whose Request sends md5Phone and whose Response wraps a Data holding a
 * list of ContactInvite entries, each carrying a contact's phone forms, name and invite text.
 */
package com.jaltabex.lxy.api.generate.all.api.contact.invite

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD
import com.jaltabex.tk.kernel.jvm.Json

@Suppress("unused")
class ApiContactInvitePull {

    companion object {
        val PATH = "/contact/contact/invite/pull.json"
        val METHOD = HTTP_METHOD.POST
    }

    /**
     * 入参: 获取被邀请人邀请文案
     */
    class Request {

        /**
         * 本机手机号加密
         */
        @Keep
        var md5Phone: String = ""
    }

    /**
     * 出参
     */
    class Response {

        /**
         * Data
         */
        @Keep
        var data: Data? = null

        /**
         * Both data and contacts start as null and stay so when the reply leaves them out, so
         * readers must check each level before iterating.
         */
        open class Data {

            /**
             * 通讯录邀请内容数组
             */
            @Keep
            var contacts: List<ContactInvite>? = null

            override fun toString(): String {
                return "${Data::class.simpleName}: ${Json.stringifyOrNull(this)}"
            }
        }
    }
}
