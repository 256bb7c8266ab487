/*
 * Describes a POST endpoint at PATH that takes only aid; the Response nests a nullable Data
 * holding a nullable list of MiyouAlbum.
 */
package com.jaltabex.lxy.api.generate.all.api.miyouSphere.miyouAlbum

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD
import com.jaltabex.tk.kernel.jvm.Json

class ApiMiyouAlbumList {
    class Request {
        @Keep
        var aid: String = ""
    }

    class Response {
        @Keep
        var data: Data? = null

        open class Data {
            /**
             * Null rather than an empty list until assigned.
             */
            @Keep
            var albumList: List<MiyouAlbum>? = null

            override fun toString() = "${Data::class.simpleName}: ${Json.stringifyOrNull(this)}"
        }
    }

    companion object {
        val PATH: String = "/miyouSphere/album/list"
        val METHOD: HTTP_METHOD = HTTP_METHOD.POST
    }
}
