/*
 * Describes a POST endpoint whose Request carries commandCode, inviteUid and invitedPhone, and
 * whose Response declares no fields.
 */
package com.jaltabex.lxy.api.generate.all.api.contact.invite

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD

@Suppress("unused")
class ApiFriendPagePhoneBind {

    /**
     * PATH and METHOD are ordinary vals, so they are read at runtime through the companion object
     * rather than inlined as constants.
     */
    companion object {
        val PATH = "/contact/friend/page/phone/bind.json"
        val METHOD = HTTP_METHOD.POST
    }

    /**
     * 入参: 手机号绑定，需要在临时页面兜底
     */
    class Request {

        /**
         * 口令
         */
        @Keep
        var commandCode: String = ""

        /**
         * uid
         */
        @Keep
        var inviteUid: String = ""

        /**
         * 手机号
         */
        @Keep
        var invitedPhone: String = ""
    }

    /**
     * 出参
     */
    class Response {
    }
}
