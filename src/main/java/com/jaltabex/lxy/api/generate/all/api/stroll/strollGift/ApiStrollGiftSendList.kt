/*
 * Describes the POST endpoint /stroll/gift/sendList. It takes an author id and returns the gifts
 * sent as a list of SendGift wrapped in Data. It is shaped exactly like ApiStrollGiftWall, except
 * that its list uses a different element type.
 */
package com.jaltabex.lxy.api.generate.all.api.stroll.strollGift

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD
import com.jaltabex.tk.kernel.jvm.Json

/**
 * 攻略-礼物送出历史
 */
class ApiStrollGiftSendList {
    companion object {
        val PATH = "/stroll/gift/sendList"
        val METHOD : HTTP_METHOD = HTTP_METHOD.POST
    }

    /**
     * authorId is the only request field and starts as an empty string.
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
             * 送出的礼物列表
             */
            @Keep
            var list : List<SendGift>? = null


            /**
             * Prints the class name and the JSON for the list.
             */
            override fun toString(): String {
                return Data::class.simpleName+": ${Json.stringifyOrNull(this)}"
            }

        }
    }
}
