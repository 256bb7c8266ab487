/*
 * Describes the POST call that fetches the agent's basic info and its list of digital avatars.
 * Request sends no fields, and the reply arrives in Response.data.
 */
package com.jaltabex.lxy.api.generate.all.api.kxai.groupPhoto

import androidx.annotation.Keep
import com.jaltabex.lxy.api.generate.all.api.kxai.aiHelper.AiAgentItem
import com.jaltabex.lxy.permission.HTTP_METHOD
import com.jaltabex.tk.kernel.jvm.Json

/**
 * 数字形象相关信息
 */

class ApiGroupPhotoDigitalAvatar {

    companion object {
        val PATH = "/agent/groupPhoto/digital/avatar"
        val METHOD = HTTP_METHOD.POST
    }

    class Request {

    }

    class Response {
        /**
         * Null when the reply holds no data object, so callers must check it before reading
         * agentInfo or avatars, which are nullable too.
         */
        @Keep
        var data :Data? = null

        open class Data {

            /**
             * agent基本信息
             */
            @Keep
            var agentInfo: AiAgentItem? = null
            /**
             * 数字形象列表
             */
            @Keep
            var avatars: List<DigitalAvatar>? = null

            override fun toString(): String {
                return "${Data::class.simpleName}: ${Json.stringifyOrNull(this)}"
            }

        }
    }
}
