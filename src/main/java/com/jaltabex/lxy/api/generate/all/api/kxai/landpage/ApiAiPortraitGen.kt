/*
 * Declares the POST endpoint that submits a portrait generation: the request names a sex, a
 * template id and an optional portrait library id, and the response returns the submitted task
 * count and the new task id.
 */
package com.jaltabex.lxy.api.generate.all.api.kxai.landpage

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD
import com.jaltabex.tk.kernel.jvm.Json

class ApiAiPortraitGen {
    companion object {
        val PATH = "/kxai/portrait/generate"
        val METHOD = HTTP_METHOD.POST
    }

    /**
     * sex defaults to 0, which matches neither code, so set it before sending.
     */
    class Request {
        // 性别：1-女 2-男
        @Keep
        var sex: Int = 0

        // 离线模板ID
        @Keep
        var tmpId: String = ""

        // 独有人物库ID：如果是需要生成数字分身，则该字段为空；如果是基于独有人物库生成视频，需传实际的人物库ID
        @Keep
        var portraitId: String = ""
    }

    class Response {
        @Keep
        var data: Data? = null

        open class Data {
            // 已提交的任务数量
            @Keep
            var taskCount: Int = 0

            // 人像任务ID
            @Keep
            var taskId: String = ""

            override fun toString() = Data::class.simpleName + ": " + Json.stringifyOrNull(this)
        }
    }
}
