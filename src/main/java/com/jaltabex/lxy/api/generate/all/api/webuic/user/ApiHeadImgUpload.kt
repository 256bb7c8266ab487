/*
 * Describes the head image upload POST call: Request holds a bizType int, the image File and a ua
 * string, and Response wraps optional Data with image and icon URLs.
 */
package com.jaltabex.lxy.api.generate.all.api.webuic.user

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD
import com.jaltabex.tk.kernel.jvm.Json
import java.io.File

class ApiHeadImgUpload {
    companion object {
        val PATH = "/file/head_img.json"
        val METHOD = HTTP_METHOD.POST
    }

    class Request {
        @Keep var bizType = 0
        /**
         * Stays null until a caller sets the file to send.
         */
        @Keep var headImg: File? = null
        @Keep var ua = ""
    }

    class Response {
        @Keep var data: Data? = null

        open class Data {
            @Keep var headImgUrl = ""
            @Keep var headIconUrl = ""

            override fun toString() = "${Data::class.simpleName}: ${Json.stringifyOrNull(this)}"
        }
    }
}
