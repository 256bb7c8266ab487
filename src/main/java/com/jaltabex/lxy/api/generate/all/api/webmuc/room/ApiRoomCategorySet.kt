/*
 * Describes the call that sets a room's category tag. Unlike the other room requests here, roomId
 * is a String that defaults to empty text, so a numeric id must be converted before it is
 * assigned.
 */
package com.jaltabex.lxy.api.generate.all.api.webmuc.room

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD

/**
 * POST /webmuc/room/category
 */
class ApiRoomCategorySet {
    companion object {
        val PATH = "/room/category"
        val METHOD = HTTP_METHOD.POST

    }

    class Request {
        /**
         * 分类tag
         */
        @Keep
        var category = 0

        /**
         * 入参
         */
        @Keep
        var roomId = ""

    }

    class Response

}
