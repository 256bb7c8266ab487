/*
 * Describes the recommendation pull endpoint: its POST request sends a type code and a phone hash,
 * and its response carries a ContactRecommend object or null.
 */
package com.jaltabex.lxy.api.generate.all.api.contact.recommend

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD

/**
 * 通讯录推荐.
 */
class ApiContactRecPull {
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

        val PATH = "/contact/recommend/pull.json"

        val METHOD = HTTP_METHOD.POST

    }
}
