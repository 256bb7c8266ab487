/*
 * Describes the POST call to /tbox/avatar/border/v2/use. The request carries an itemId, and the
 * response's nullable data carries back an idxId.
 */
package com.jaltabex.lxy.api.generate.all.api.tbox.avatar_border

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD
import com.jaltabex.tk.kernel.jvm.Json

class ApiAvatarBorderV2Use {

    companion object {
        val PATH: String = "/tbox/avatar/border/v2/use"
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
            /**
             * This field starts at 0, as itemId does in the request, so a 0 may also mean it was
             * never set.
             */
            @Keep
            var idxId: Long = 0

            override fun toString(): String {
                return "${Data::class.simpleName}: ${Json.stringifyOrNull(this)}"
            }
        }

    }

}
