/*
 * POST call on the album media delete path, carrying an id alongside a mediaId; the empty Response
 * returns no values.
 */
package com.jaltabex.lxy.api.generate.all.api.feeds.album

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD

class ApiAlbumMediaDelete {

    companion object {
        val PATH : String = "/feed/album/media/delete"
        val METHOD : HTTP_METHOD = HTTP_METHOD.POST
    }

    class Request {
        @Keep
        var id : Long = 0
        @Keep
        var mediaId : Long = 0
    }

    class Response {

    }
}
