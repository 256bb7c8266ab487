/*
 * Describes the paged photo wall config list POST call: Request sends pageNum and pageSize as
 * longs, and Response wraps optional Data with a nullable PhotoWallConfig list.
 */
package com.jaltabex.lxy.api.generate.all.api.webuic.user

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD
import com.jaltabex.tk.kernel.jvm.Json

class ApiPhotoWallConfigList {
    companion object {
        val PATH = "/webuic/photo/wall/config/list"
        val METHOD = HTTP_METHOD.POST
    }

    class Request {
        @Keep var pageNum = 0L
        @Keep var pageSize = 0L
    }

    class Response {
        @Keep var data: Data? = null

        open class Data {
            /**
             * Null here differs from an empty list, so callers must check for both.
             */
            @Keep var photoWallConfigs: List<PhotoWallConfig>? = null

            override fun toString() = "${Data::class.simpleName}: ${Json.stringifyOrNull(this)}"
        }
    }
}
