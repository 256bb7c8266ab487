/*
 * POST call for the album list. The Request sends no fields, and the Response data holds the
 * albums and is null by default.
 */
package com.jaltabex.lxy.api.generate.all.api.feeds.album

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD

class ApiAlbumList {

    companion object {
        val PATH : String = "/feed/album/list"
        val METHOD : HTTP_METHOD = HTTP_METHOD.POST
    }

    class Request {

    }

    class Response {
        @Keep
        var data : List<Album>? = null
    }
}
