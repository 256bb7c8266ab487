/*
 * Declares the POST endpoint that looks up the image urls of one generated work, which the request
 * names by its genId string.
 */
package com.jaltabex.lxy.api.generate.all.api.kxai.landpage

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD
import com.jaltabex.tk.kernel.jvm.Json

class ApiAiGenImagesInfo {
    companion object {
        val PATH = "/kxai/gen/imgurls/query"
        val METHOD = HTTP_METHOD.POST
    }

    class Request {
        // 作品id（genId，string类型）
        @Keep
        var genId: String = ""
    }

    class Response {
        @Keep
        var data: Data? = null

        /**
         * Declared open so it can be subclassed; imgurls stays null, not empty, when it is not
         * filled.
         */
        open class Data {
            @Keep
            var imgurls: List<String>? = null

            override fun toString() = Data::class.simpleName + ": " + Json.stringifyOrNull(this)
        }
    }
}
