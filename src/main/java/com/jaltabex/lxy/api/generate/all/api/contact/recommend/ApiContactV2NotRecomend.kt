/*
 * Holds the request for a v2 POST that marks the user named by fuid as not known, along with the
 * recommendation kind in bizType; the response has no fields.
 */
package com.jaltabex.lxy.api.generate.all.api.contact.recommend

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD

/**
 * 不认识
 */
class ApiContactV2NotRecomend {
    class Request {
        @Keep
        var bizType: Int = 0 // 推荐类型

        @Keep
        var fuid: String = ""
    }

    class Response

    companion object {
        val PATH = "/contact/v2/not/recommend.json"

        val METHOD = HTTP_METHOD.POST
    }
}
