/*
 * Describes the photo wall delete POST call, which sends one entry's long id and gets a Response
 * with no fields.
 */
package com.jaltabex.lxy.api.generate.all.api.webuic.user

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD

class ApiPhotoWallDelete {
    companion object {
        val PATH = "/webuic/photo/wall/delete"
        val METHOD = HTTP_METHOD.POST
    }

    class Request {
        @Keep var id = 0L
    }

    class Response {
    }
}
