/*
 * Describes the call that updates a room's category description: the Request carries otherDesc,
 * typed as an Int, and the roomId, and the Response declares no fields.
 */
package com.jaltabex.lxy.api.generate.all.api.webmuc.room

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD

/**
 * POST /webmuc/room/cate/desc/update
 */
class ApiRoomCategoryDesc {
    companion object {
        val PATH = "/room/cate/desc/update"
        val METHOD = HTTP_METHOD.POST

    }

    class Request {
        /**
         * otherDesc 其他描述
         */
        @Keep
        var otherDesc = 0

        /**
         * roomId
         */
        @Keep
        var roomId = 0L

    }

    class Response

}
