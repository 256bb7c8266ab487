/*
 * Describes the POST endpoint /stroll/gift/wall. It takes an author id and returns the gifts
 * received as a list of ReceiveGift wrapped in Data. Its path and method live in the companion, as
 * with the other gift endpoints.
 */
package com.jaltabex.lxy.api.generate.all.api.stroll.strollGift

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD
import com.jaltabex.tk.kernel.jvm.Json

/**
 * 攻略-礼物收到历史
 */
class ApiStrollGiftWall {
    companion object {
        val PATH = "/stroll/gift/wall"
        val METHOD : HTTP_METHOD = HTTP_METHOD.POST
    }

    /**
     * authorId starts empty, just like in the send-list request.
     */
    class Request {

        /**
         * 作者ID
         */
        @Keep
        var authorId : String = ""
    }

    class Response {

        /**
         * Both data and its list start null, so a reader has two null checks before reaching any
         * gift.
         */
        @Keep var data : Data? = null

        open class Data {

            /**
             * 收到的礼物列表
             */
            @Keep
            var list : List<ReceiveGift>? = null


            /**
             * Prints the class name and the JSON for the list.
             */
            override fun toString(): String {
                return Data::class.simpleName+": ${Json.stringifyOrNull(this)}"
            }

        }
    }
}
