/*
 * POST call that sends a batch of AlbumMedia records under one id. mediaList is nullable, and the
 * Response declares no fields.
 */
package com.jaltabex.lxy.api.generate.all.api.feeds.album

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD

class ApiAlbumMediaUpload {

    companion object {
        val PATH : String = "/feed/album/media/upload"
        val METHOD : HTTP_METHOD = HTTP_METHOD.POST
    }

    class Request {
        @Keep
        var id : Long = 0
        @Keep
        var mediaList : List<AlbumMedia>? = null
    }

    class Response {

    }
}
