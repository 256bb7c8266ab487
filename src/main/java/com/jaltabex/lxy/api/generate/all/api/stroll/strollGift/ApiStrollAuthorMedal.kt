/*
 * Describes the POST endpoint at /stroll/author/medal. The companion gives the path and method,
 * Request carries no fields, and Response wraps a Data object holding the gift power total, the
 * current level and the list of Medal tiers.
 */
package com.jaltabex.lxy.api.generate.all.api.stroll.strollGift

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD
import com.jaltabex.tk.kernel.jvm.Json

/**
 * 攻略-搭子勋章
 */
class ApiStrollAuthorMedal {
    companion object {
        val PATH = "/stroll/author/medal"
        val METHOD : HTTP_METHOD = HTTP_METHOD.POST
    }

    /**
     * Request is empty, so the call sends no parameters of its own.
     */
    class Request {

    }

    class Response {

        /**
         * data starts null and stays null unless a Data object is set, so callers check it before
         * reading.
         */
        @Keep var data : Data? = null

        open class Data {
            /**
             * 系列礼物 礼物值
             */
            @Keep
            var giftPowerCount : Int = 0
            /**
             * 当前等级
             */
            @Keep
            var level : Int = 0

            /**
             * 勋章列表
             */
            @Keep
            var medalConfigList : List<Medal>? = null

            /**
             * Prints only this Data object, not the enclosing Response.
             */
            override fun toString(): String {
                return Data::class.simpleName+": ${Json.stringifyOrNull(this)}"
            }

        }
    }
}
