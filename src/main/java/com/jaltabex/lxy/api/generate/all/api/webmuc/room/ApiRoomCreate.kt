/*
 * Describes the POST endpoint /room/create. The request holds a room type, a name, a head image
 * and a recmdSwitch flag, plus optional lists of tags and member uids that stay null unless set.
 * The response returns a roomId and a list of member ids as plain Longs.
 */
package com.jaltabex.lxy.api.generate.all.api.webmuc.room

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD
import com.jaltabex.tk.kernel.jvm.Json

class ApiRoomCreate {

    companion object {

        val PATH = "/room/create"

        val METHOD = HTTP_METHOD.POST

    }

    class Request {

        @Keep
        var roomType: Int = 0

        @Keep
        var roomName: String = ""

        @Keep
        var headImg: String = ""

        @Keep
        var recmdSwitch: Int = 0

        @Keep
        var tagList: List<TagList>? = null

        @Keep
        var members: List<Members>? = null

        open class TagList {
            @Keep
            var tagId: Long = 0L

            @Keep
            var tagName: String = ""

            /**
             * Prefixes the JSON text with the class name, so the output reads "TagList: " followed
             * by the stringified fields.
             */
            override fun toString(): String {
                return TagList::class.simpleName + ": " + Json.stringifyOrNull(this)
            }
        }

        open class Members {
            @Keep
            var uid: Long = 0L

            override fun toString(): String {
                return Members::class.simpleName + ": " + Json.stringifyOrNull(this)
            }
        }
    }

    class Response {

        @Keep
        var roomId: Long = 0L

        @Keep
        var members: List<Long>? = null

    }

}
