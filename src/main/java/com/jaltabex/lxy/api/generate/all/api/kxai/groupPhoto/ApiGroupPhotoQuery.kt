/*
 * Describes the POST call that looks up one group photo by its invite ID. The result is in
 * Response.data.groupPhoto.
 */
package com.jaltabex.lxy.api.generate.all.api.kxai.groupPhoto

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD
import com.jaltabex.tk.kernel.jvm.Json

/**
 * invite id查询合图
 */

class ApiGroupPhotoQuery {

    companion object {
        val PATH = "/agent/groupPhoto/query"
        val METHOD = HTTP_METHOD.POST
    }

    class Request {

        /**
         * 邀请ID
         */
        @Keep
        var inviteId: String = ""
    }

    class Response {
        /**
         * Both data and its groupPhoto are nullable, so a reader must check two levels before
         * using the photo's status or images.
         */
        @Keep
        var data :Data? = null

        open class Data {

            /**
             * 合照数据
             */
            @Keep
            var groupPhoto: GroupPhoto? = null

            override fun toString(): String {
                return "${Data::class.simpleName}: ${Json.stringifyOrNull(this)}"
            }

        }
    }
}
