/*
 * Describes the POST call that lists group photos for a target given by fuid. The reply's
 * Response.data wraps a nullable list of GroupPhoto entries.
 */
package com.jaltabex.lxy.api.generate.all.api.kxai.groupPhoto

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD
import com.jaltabex.tk.kernel.jvm.Json

/**
 * 查询合照列表
 */

class ApiGroupPhotoList {

    companion object {
        val PATH = "/agent/groupPhoto/list"
        val METHOD = HTTP_METHOD.POST
    }

    class Request {

        /**
         * 目标的fuid
         */
        @Keep
        var fuid: String = ""
    }

    class Response {
        @Keep
        var data :Data? = null

        open class Data {

            /**
             * 合照列表
             */
            @Keep
            var groupPhotos: List<GroupPhoto>? = null

            /**
             * Returns the simple name Data, a colon, and then Json.stringifyOrNull of this object.
             */
            override fun toString(): String {
                return "${Data::class.simpleName}: ${Json.stringifyOrNull(this)}"
            }

        }
    }
}
