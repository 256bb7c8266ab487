/*
 * Describes the POST call that binds an invited phone number to an inviter ID; Response has no
 * members, so nothing is read back from the reply.
 */
package com.jaltabex.lxy.api.generate.all.api.bbg.code

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD

class ApiBindPhone {

    companion object {
        val METHOD = HTTP_METHOD.POST
        val PATH = "/bbg/page/phone/bind"
    }

    /**
     * 电话绑定请求体
     */
    class Request {
        /**
         *  邀请人用户ID
         */
        @Keep
        var inviteUid: String = ""
        /**
         * 受邀人手机号
         */
        @Keep
        var invitedPhone: String = ""
    }

    /**
     * 电话绑定返回体
     */
    class Response
}
