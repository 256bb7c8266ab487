/*
 * Describes the POST endpoint that writes allowFriendFlag; Request carries the new Int value and
 * Response declares no fields.
 */
package com.jaltabex.lxy.api.generate.all.api.bff.setting

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD

class ApiAllowFriendFlagUpdate {
    class Request {
        @Keep
        var allowFriendFlag: Int = 0
    }
    class Response
    companion object {
        val PATH = "/bff/setting/allowFriendFlag/update"
        val METHOD = HTTP_METHOD.POST
    }
}
