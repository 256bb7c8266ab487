/*
 * Describes the POST call that binds by short message, sending only the inviter ID; the empty
 * Response means no reply fields are read.
 */
package com.jaltabex.lxy.api.generate.all.api.bbg.code

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD

class ApiBindShortMsg {

    companion object {
        val METHOD = HTTP_METHOD.POST
        val PATH = "/bbg/shortMsg/bind"
    }

    /**
     * 短信绑定请求体
     */
    class Request {
        /**
         *  邀请人用户ID
         */
        @Keep
        var inviteUid: String = ""
    }

    /**
     * 短信绑定返回体
     */
    class Response
}
