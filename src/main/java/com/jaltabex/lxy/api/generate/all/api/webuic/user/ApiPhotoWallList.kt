/*
 * Describes the paged photo wall list POST call: Request sends pageNum and pageSize as longs, and
 * Response wraps optional Data holding two PhotoWall lists.
 */
package com.jaltabex.lxy.api.generate.all.api.webuic.user

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD
import com.jaltabex.tk.kernel.jvm.Json

class ApiPhotoWallList {
    companion object {
        val PATH = "/webuic/photo/wall/list"
        val METHOD = HTTP_METHOD.POST
    }

    class Request {
        @Keep var pageNum = 0L
        @Keep var pageSize = 0L
    }

    class Response {
        @Keep var data: Data? = null

        open class Data {
            @Keep var photoWalls: List<PhotoWall>? = null
            /**
             * A separate list from photoWalls; either one can be null on its own, so callers must
             * check each.
             */
            @Keep var showList: List<PhotoWall>? = null

            override fun toString() = "${Data::class.simpleName}: ${Json.stringifyOrNull(this)}"
        }
    }
}
