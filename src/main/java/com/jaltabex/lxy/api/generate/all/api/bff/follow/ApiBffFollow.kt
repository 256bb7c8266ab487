/*
 * Describes a POST call to /bff/follow that sends a follow status and a string uid, and gets back
 * a Response with no fields.
 */
package com.jaltabex.lxy.api.generate.all.api.bff.follow

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD

class ApiBffFollow {
    companion object {
        /** api 请求 path */
        val PATH = "/bff/follow"
        /** 请求方法 */
        val METHOD = HTTP_METHOD.POST
    }

    class Request(
        @Keep
        var followStatus: Int = 0,
        @Keep
        var uid: String = "",
    )

    class Response(
    )
}
