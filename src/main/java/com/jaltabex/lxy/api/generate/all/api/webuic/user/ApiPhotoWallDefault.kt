/*
 * Names a photo wall POST endpoint whose Request and Response have no fields, so only PATH and
 * METHOD matter.
 */
package com.jaltabex.lxy.api.generate.all.api.webuic.user

import com.jaltabex.lxy.permission.HTTP_METHOD

class ApiPhotoWallDefault {
    companion object {
        val PATH = "/webuic/photo/wall/default"
        val METHOD = HTTP_METHOD.POST
    }

    class Request {
    }

    class Response {
    }
}
