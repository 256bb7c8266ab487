/*
 * Describes one POST call to the hide-config endpoint: the caller fills a Request with fuid and
 * status, and the Response carries no fields.
 */
package com.jaltabex.lxy.api.generate.all.api.bff.mapfriend

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD

class ApiBffMpHideConfig {

    companion object {
        val PATH = "/bff/mp/hide/config"
        val METHOD = HTTP_METHOD.POST
    }

    // 请求
    class Request {
        @Keep
        var fuid = 0L

        @Keep
        var status = 0
    }

    // 响应
    class Response {

    }
}
