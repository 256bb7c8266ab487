/*
 * POST call on the album update path. id picks the album, and name and url carry the values sent;
 * the empty Response returns nothing.
 */
package com.jaltabex.lxy.api.generate.all.api.feeds.album

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD

class ApiAlbumUpdate {

    companion object {
        val PATH : String = "/feed/album/update"
        val METHOD : HTTP_METHOD = HTTP_METHOD.POST
    }

    class Request {
        @Keep
        var id : Long = 0
        @Keep
        var name : String = ""
        @Keep
        var url : String = ""
    }

    class Response {

    }
}
