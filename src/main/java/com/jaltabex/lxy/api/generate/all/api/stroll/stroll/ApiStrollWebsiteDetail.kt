/*
 * Describes the /stroll/website/detail POST call: the request sends a String id, and the response
 * data wraps a single nullable StrollWebsiteDetail.
 */
package com.jaltabex.lxy.api.generate.all.api.stroll.stroll

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD
import com.jaltabex.tk.kernel.jvm.Json

/**
 * 获取站点广场详情
 */
class ApiStrollWebsiteDetail {
    companion object {
        val PATH = "/stroll/website/detail"

        val METHOD = HTTP_METHOD.POST
    }


    class Request {
        @Keep
        var id: String = ""
    }

    class Response {
        @Keep
        var data: Data? = null

        open class Data {
            /**
             * Defaults to null and stays null unless set, so callers must check it before use.
             */
            @Keep
            var detail: StrollWebsiteDetail? = null

            override fun toString(): String {
                return "${Data::class.simpleName}: ${Json.stringifyOrNull(this)}"
            }
        }
    }
}
