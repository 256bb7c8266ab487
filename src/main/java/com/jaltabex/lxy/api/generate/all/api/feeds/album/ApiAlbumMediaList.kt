/*
 * POST call that lists the media for the given id. Response data holds AlbumMedia entries and
 * stays null by default.
 */
package com.jaltabex.lxy.api.generate.all.api.feeds.album

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD

class ApiAlbumMediaList {

    companion object {
        val PATH : String = "/feed/album/media/list"
        val METHOD : HTTP_METHOD = HTTP_METHOD.POST
    }

    class Request {
        @Keep
        var id : Long = 0
    }

    class Response {
        @Keep
        var data : List<AlbumMedia>? = null
    }
}
