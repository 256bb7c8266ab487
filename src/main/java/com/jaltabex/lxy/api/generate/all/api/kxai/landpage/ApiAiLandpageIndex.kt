/*
 * Declares the POST endpoint for the AI landing page: the request has no fields, and the response
 * data bundles background urls, first template ids, generation count, compute power, recent
 * outputs, tasks, templates and the user's portrait and model urls.
 */
package com.jaltabex.lxy.api.generate.all.api.kxai.landpage

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD
import com.jaltabex.tk.kernel.jvm.Json

class ApiAiLandpageIndex {
    companion object {
        val PATH = "/kxai/landpage/index"
        val METHOD = HTTP_METHOD.POST
    }

    class Request

    class Response {
        @Keep
        var data: Data? = null

        open class Data {
            @Keep
            var bgUrls: List<String>? = null

            /**
             * Each list here defaults to null, so readers must handle a missing list as well as an
             * empty one.
             */
            @Keep
            var firstTmpIds: List<String>? = null

            // 我的总生成数量
            @Keep
            var generatedNum: Int = 0

            @Keep
            var latestGenUrls: List<String>? = null

            // 当前拥有的总算力
            @Keep
            var power: Int = 0

            @Keep
            var tasks: List<AIGenTask>? = null

            @Keep
            var templates: List<AITemplate>? = null

            // 不为空时，页面需展示个人形象（自有人物）
            @Keep
            var portraitUrl: String = ""

            // 获取更新版模型的图片id
            @Keep
            var modelOriginUrl: String = ""

            override fun toString() = Data::class.simpleName + ": " + Json.stringifyOrNull(this)
        }
    }
}
