/*
 * Describes the POST call that binds an invite code: Request carries the code, and Response.data,
 * null by default, returns the inviter's user ID.
 */
package com.jaltabex.lxy.api.generate.all.api.bbg.code

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD
import com.jaltabex.tk.kernel.jvm.Json

/**
 * Only silences IDE spelling warnings; it has no effect at runtime.
 */
@Suppress("SpellCheckingInspection")
class ApiBindInviteCode {

    /**
     * METHOD and PATH are plain vals, read as ApiBindInviteCode.METHOD and ApiBindInviteCode.PATH.
     */
    companion object {
        val METHOD = HTTP_METHOD.POST
        val PATH = "/bbg/inviteCode/bind"
    }

    /**
     * 邀请码绑定请求体
     */
    class Request {
        /**
         * 邀请码
         */
        @Keep
        var inviteCode: String = ""
    }

    /**
     * 邀请码绑定返回体
     */
    class Response {
        /**
         * 邀请码绑定结果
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
                return "${Data::class.simpleName}: ${Json.stringifyOrNull(this)}"
            }
        }
    }
}
