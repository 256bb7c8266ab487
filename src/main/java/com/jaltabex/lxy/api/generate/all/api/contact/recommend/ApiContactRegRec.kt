/*
 * Binds the registered-friends recommendation POST path to an empty request and a response whose
 * data is a RegisterRec, null by default.
 */
package com.jaltabex.lxy.api.generate.all.api.contact.recommend

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD

/**
 * 通讯录推荐 —— 注册好友.
 */
class ApiContactRegRec {
    class Request
    class Response {
        @Keep
        var data: RegisterRec? = null

    }
    companion object {
        val PATH = "/contact/register/rec.json"

        val METHOD = HTTP_METHOD.POST
    }
}
