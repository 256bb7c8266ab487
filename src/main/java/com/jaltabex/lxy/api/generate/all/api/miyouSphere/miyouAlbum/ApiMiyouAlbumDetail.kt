/*
 * Describes a POST endpoint at PATH taking aid and albumId; its Response wraps one nullable Data,
 * which wraps one nullable MiyouAlbumDetail.
 */
package com.jaltabex.lxy.api.generate.all.api.miyouSphere.miyouAlbum

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD
import com.jaltabex.tk.kernel.jvm.Json

class ApiMiyouAlbumDetail {
    class Request {
        @Keep
        var aid: String = ""

        @Keep
        var albumId: String = ""
    }

    class Response {
        /**
         * Null until assigned, so readers must check both this and detail.
         */
        @Keep
        var data: Data? = null

        open class Data {
            @Keep
            var detail: MiyouAlbumDetail? = null

            override fun toString() = "${Data::class.simpleName}: ${Json.stringifyOrNull(this)}"
        }
    }

    companion object {
        val PATH: String = "/miyouSphere/album/detail"
        val METHOD: HTTP_METHOD = HTTP_METHOD.POST
    }
}
