/*
 * Describes one POST endpoint. The companion holds its path and method, and Request carries no
 * fields. Response wraps an optional Data block, whose list of right-area entries holds image and
 * subtitle strings.
 */
package com.jaltabex.lxy.api.generate.all.api.weblbs.lbs

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD
import com.jaltabex.tk.kernel.jvm.Json

/** autogen, don't edit */
class ApiCellContentWebGet {
    companion object {
        val PATH = "/weblbs/getCellContent.json"
        val METHOD = HTTP_METHOD.POST
    }

    class Request {
    }

    class Response {
        @Keep
        var data: Data? = null

        open class Data {
            @Keep
            var animationStyle: Int = 0
            @Keep
            var cellRightAreaResponseList: List<CellRightAreaResponseList>? = null
            @Keep
            var expiredSeconds: Int = 0

            /**
             * Prints the fixed prefix Data even for a subclass instance, because Data::class is
             * resolved statically rather than from the runtime type.
             */
            override fun toString() = "${Data::class.simpleName}: ${Json.stringifyOrNull(this)}"

            open class CellRightAreaResponseList {
                @Keep
                var img: String = ""
                @Keep
                var subTitle: String = ""

                override fun toString() = "${CellRightAreaResponseList::class.simpleName}: ${Json.stringifyOrNull(this)}"
            }
        }
    }
}
