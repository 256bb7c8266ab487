/*
 * Declares a POST call keyed by roomId alone; the Response wraps a nullable list of MemRoleDTO
 * entries under data.
 */
package com.jaltabex.lxy.api.generate.all.api.webmuc.member

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD

/**
 * 管理员列表
 */
class ApiManagerList {
    companion object {
        val PATH = "/room/manager/list"
        val METHOD = HTTP_METHOD.POST
    }

    class Request {
        @Keep
        var roomId: Long = 0
    }

    class Response {
        @Keep
        var data: List<MemRoleDTO>? = null
    }
}
