/*
 * Describes the POST endpoint /stroll/gift/rank. It takes an author id and returns a summary for
 * that author: how many people sent gifts, the total power, a medal icon and a list of RankGift
 * entries. The companion pairs PATH with METHOD, and the nested Request and Response classes carry
 * the payloads.
 */
package com.jaltabex.lxy.api.generate.all.api.stroll.strollGift

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD
import com.jaltabex.tk.kernel.jvm.Json

/**
 * 攻略-搭子历史礼物
 */
class ApiStrollGiftRank {
    companion object {
        val PATH = "/stroll/gift/rank"
        val METHOD : HTTP_METHOD = HTTP_METHOD.POST
    }

    /**
     * authorId is the only input, and it starts as an empty string.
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
         * data starts null, so readers must null-check it before reaching the list or the totals.
         */
        @Keep var data : Data? = null

        /**
         * senderCount and giftPowerCount are separate fields. Nothing here computes them from the
         * list, so they can differ from what the list holds.
         */
        open class Data {
            /**
             * 送礼人数
             */
            @Keep
            var senderCount : Int = 0
            /**
             * power 总数
             */
            @Keep
            var giftPowerCount : Int = 0

            /**
             * 勋章图标
             */
            @Keep
            var medalIcon : String = ""

            /**
             * 礼物列表
             */
            @Keep
            var list : List<RankGift>? = null


            /**
             * Serializes the totals and the list together with the class name.
             */
            override fun toString(): String {
                return Data::class.simpleName+": ${Json.stringifyOrNull(this)}"
            }

        }
    }
}
