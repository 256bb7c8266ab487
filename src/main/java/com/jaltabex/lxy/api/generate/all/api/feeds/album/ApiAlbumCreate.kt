/*
 * POST call that creates an album from a name and a url. The Response hands back an Album in data,
 * which is null by default.
 */
package com.jaltabex.lxy.api.generate.all.api.feeds.album

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD

class ApiAlbumCreate {

    companion object {
        val PATH : String = "/feed/album/create"
        val METHOD : HTTP_METHOD = HTTP_METHOD.POST
    }

    class Request {
        @Keep
        var name : String = ""
        @Keep
        var url : String = ""
    }

    class Response {
        @Keep
        var data : Album? = null
    }
}
