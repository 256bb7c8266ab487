/*
 * POST call on the album delete path, carrying only an id; its Response declares no fields, so no
 * values come back.
 */
package com.jaltabex.lxy.api.generate.all.api.feeds.album

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD

class ApiAlbumDelete {

    companion object {
        val PATH : String = "/feed/album/delete"
        val METHOD : HTTP_METHOD = HTTP_METHOD.POST
    }

    class Request {
        @Keep
        var id : Long = 0
    }

    class Response {

    }
}
