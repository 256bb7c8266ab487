/*
 * Describes a POST call to the speech-to-text path: the request carries a file and its md5 string,
 * and the response wraps a Data object with the text.
 */
package com.jaltabex.lxy.api.generate.all.api.media.speech

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD
import com.jaltabex.tk.kernel.jvm.Json
import java.io.File

class ApiSpeech2txt {
    class Request {
        @Keep
        var file: File? = null

        @Keep
        var filemd5 = ""
    }

    class Response {
        @Keep
        var data: Data? = null

        open class Data {
            @Keep
            var text = ""

            override fun toString(): String {
                return Data::class.simpleName + ": " + Json.stringifyOrNull(this)
            }
        }
    }

    /**
     * Path and method sit in the companion object, so callers read them without creating an
     * instance.
     */
    companion object {
        val PATH = "/media/speech2txt.json"
        val METHOD = HTTP_METHOD.POST
    }
}
