/*
 * Describes the v2 reverse guess-you-know endpoint, which uses the same type and MD5 phone fields
 * as the pull request and returns a nullable ContactRecommend.
 */
package com.jaltabex.lxy.api.generate.all.api.contact.recommend

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD

/**
 * 猜你认识 —— 反向推荐
 */
class ApiContactV2RevRecPull {
    class Request {
        @Keep
        var type: Int = 0

        @Keep
        var md5Phone: String = "" // MD5

    }

    class Response {
        @Keep
        var data: ContactRecommend? = null
    }
    companion object {
        val PATH = "/contact/v2/reverse/rec.json"

        val METHOD = HTTP_METHOD.POST
    }
}
