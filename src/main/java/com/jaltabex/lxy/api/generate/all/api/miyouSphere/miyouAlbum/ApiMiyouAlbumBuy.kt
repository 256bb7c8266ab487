/*
 * Describes a POST endpoint by PATH and METHOD, with a Request of aid and albumId and an empty
 * Response class.
 */
package com.jaltabex.lxy.api.generate.all.api.miyouSphere.miyouAlbum

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD

class ApiMiyouAlbumBuy {
    class Request {
        @Keep
        var aid: String = ""

        @Keep
        var albumId: String = ""
    }

    class Response {
    }

    companion object {
        val PATH: String = "/miyouSphere/album/buy"
        val METHOD: HTTP_METHOD = HTTP_METHOD.POST
    }
}
