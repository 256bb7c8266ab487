/*
 * Describes the photo wall use POST call, which sends only one entry's long id and gets a Response
 * with no fields.
 */
package com.jaltabex.lxy.api.generate.all.api.webuic.user

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD

class ApiPhotoWallUse {
    companion object {
        val PATH = "/webuic/photo/wall/use"
        val METHOD = HTTP_METHOD.POST
    }

    class Request {
        @Keep var id = 0L
    }

    class Response {
    }
}
