/*
 * Describes the POST to /aiAgent/content/make/same, which sends a contentId and reads back a
 * single info string inside a nullable Data.
 */
package com.jaltabex.lxy.api.generate.all.api.kxai.aiHelper

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD
import com.jaltabex.tk.kernel.jvm.Json

class ApiAiAgentContentMakeSame {

    companion object {
        val METHOD = HTTP_METHOD.POST
        val PATH = "/aiAgent/content/make/same"
    }

    class Request {
        @Keep var contentId: String = ""
    }

    class Response {
        @Keep var data: Data? = null

        open class Data {
            @Keep var info: String = ""

            /**
             * Data is open, so subclasses inherit this toString, but Data::class.simpleName is
             * fixed and still prints "Data" rather than the subclass name.
             */
            override fun toString() = "${Data::class.simpleName}: ${Json.stringifyOrNull(this)}"
        }
    }
}
