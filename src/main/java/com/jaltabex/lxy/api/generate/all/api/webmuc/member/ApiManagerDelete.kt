/*
 * Declares the POST call that removes managers; its Request mirrors ApiManagerCreate's, roomId
 * plus memIds, and its Response carries no fields.
 */
package com.jaltabex.lxy.api.generate.all.api.webmuc.member

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD

/**
 * 删除管理员
 */
class ApiManagerDelete {
    companion object {
        val PATH = "/room/manager/delete"
        val METHOD = HTTP_METHOD.POST
    }

    class Request {
        @Keep
        var roomId: Long = 0

        @Keep
        var memIds: List<Long>? = null
    }

    class Response(

    )
}
