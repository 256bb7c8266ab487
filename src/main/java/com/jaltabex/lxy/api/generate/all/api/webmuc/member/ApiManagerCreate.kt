/*
 * Declares one POST endpoint: the companion's PATH and METHOD, a Request of room id plus member
 * ids, and an empty Response.
 */
package com.jaltabex.lxy.api.generate.all.api.webmuc.member

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD

/**
 * 设置管理员
 */
class ApiManagerCreate {
    companion object {
        val PATH = "/room/manager/create"
        val METHOD = HTTP_METHOD.POST
    }

    class Request {
        @Keep
        var roomId: Long = 0

        @Keep
        var memIds: List<Long>? = null
    }

    class Response (
    )
}
