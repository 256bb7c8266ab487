/*
 * Describes the photo wall insert POST call: Request wraps a PhotoWallInsertRequest, and Response
 * puts a PhotoWall straight into data, with no Data wrapper.
 */
package com.jaltabex.lxy.api.generate.all.api.webuic.user

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD

class ApiPhotoWallInsert {
    companion object {
        val PATH = "/webuic/photo/wall/insert"
        val METHOD = HTTP_METHOD.POST
    }

    class Request {
        @Keep var photoWallInsertRequest: PhotoWallInsertRequest? = null
    }

    class Response {
        /**
         * Stays null until the response fills it.
         */
        @Keep var data: PhotoWall? = null
    }
}
