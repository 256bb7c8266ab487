/*
 * Describes the POST call at the box perform check path: a Request with box id and uid, answered
 * by a Response whose nullable Data holds task counters, upgrade fields and userCurrency.
 */
package com.jaltabex.lxy.api.generate.all.api.tbox.pick_box

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD
import com.jaltabex.tk.kernel.jvm.Json

class ApiTaskPerformCheck {
    companion object {
        val PATH = "/tbox/box/perform/check"
        val METHOD = HTTP_METHOD.POST
    }

    class Request {
        @Keep
        var boxId = 0L

        @Keep
        var uid = ""
    }

    class Response {
        @Keep
        var data: Data? = null

        /**
         * Every Int defaults to 0 and userCurrency to 0L, so a field that is never set reads the
         * same as a real zero.
         */
        open class Data {
            @Keep
            var completeTask = 0

            @Keep
            var exeTask = 0

            @Keep
            var maxTask = 0

            @Keep
            var nextLevel = 0

            @Keep
            var upgradeCompleteTask = 0

            @Keep
            var upgradeFlag = 0

            @Keep
            var upgradeGoldCoin = 0

            @Keep
            var upgradeMaxTask = 0

            @Keep
            var userCurrency = 0L

            /**
             * Names the class "Data" for subclasses too, because Data::class is used.
             */
            override fun toString(): String {
                return "${Data::class.simpleName}: ${Json.stringifyOrNull(this)}"
            }
        }
    }
}
