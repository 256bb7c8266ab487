/*
 * Describes the notice-action list call: a POST sending nextVersion and an apiCode string,
 * answered by nullable data holding StrollNoticeAction entries and a new nextVersion.
 */
package com.jaltabex.lxy.api.generate.all.api.stroll.stroll

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD
import com.jaltabex.tk.kernel.jvm.Json

/**
 * stroll：通知互动列表查询
 */
class ApiStrollNoticeActionList{
    companion object{
        val PATH = "/stroll/notice/action/list"
        val METHOD = HTTP_METHOD.POST
    }
    class Request {
        @field:Keep
        var nextVersion: Long = 0

        @field:Keep
        var apiCode: String = ""
    }
    class Response {
        @field:Keep
        var data: Data? = null
        open class Data {
            @field:Keep
            var actions: List<StrollNoticeAction>? = null

            @field:Keep
            var nextVersion: Long = 0
            /**
             * Kotlin string concatenation turns a null result from stringifyOrNull into the text
             * "null", so this method never returns null.
             */
            override fun toString():String {
                return Data::class.simpleName + ": " + Json.stringifyOrNull(this)
            }
        }
    }
}
