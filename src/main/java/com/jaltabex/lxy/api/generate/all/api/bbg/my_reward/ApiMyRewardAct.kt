/*
 * Describes one POST endpoint under the my-reward path: the companion holds its path and method,
 * Request carries the item id to send, and Response wraps an optional Data holding vipState.
 */
package com.jaltabex.lxy.api.generate.all.api.bbg.my_reward

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD
import com.jaltabex.tk.kernel.jvm.Json

class ApiMyRewardAct {
    companion object {
        val PATH = "/bbg/myreward/item/act"
        val METHOD = HTTP_METHOD.POST
    }

    class Request {
        @Keep
        var itemId: Long = 0

    }

    class Response {
        @Keep
        var data: Data? = null

        open class Data {
            @Keep
            var vipState: Int = 0

            override fun toString(): String {
                return Data::class.simpleName + ": " + Json.stringifyOrNull(this)
            }
        }
    }
}
