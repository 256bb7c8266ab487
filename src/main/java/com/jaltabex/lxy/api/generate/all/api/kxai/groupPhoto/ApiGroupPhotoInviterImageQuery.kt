/*
 * Describes the POST call, sent with an empty Request, that returns the caller's own group photo
 * image, remaining power, a portrait agent ID and the available templates.
 */
package com.jaltabex.lxy.api.generate.all.api.kxai.groupPhoto

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD
import com.jaltabex.tk.kernel.jvm.Json

/**
 * 查询个人合照图片信息
 */

class ApiGroupPhotoInviterImageQuery {

    companion object {
        val PATH = "/agent/groupPhoto/inviterImage/query"
        val METHOD = HTTP_METHOD.POST
    }

    class Request {

    }

    class Response {
        @Keep
        var data :Data? = null

        /**
         * Fields start as an empty string, zero or a null list, so templates may be null as well
         * as empty and both cases need a check.
         */
        open class Data {

            /**
             * 我的照片
             */
            @Keep
            var inviterImage: String = ""
            /**
             * 我的算力
             */
            @Keep
            var ownPower: Int = 0
            /**
             * portraitAgentId
             */
            @Keep
            var portraitAgentId: String = ""
            /**
             * 合图模版
             */
            @Keep
            var templates: List<GroupPhotoAgent>? = null

            override fun toString(): String {
                return "${Data::class.simpleName}: ${Json.stringifyOrNull(this)}"
            }

        }
    }
}
