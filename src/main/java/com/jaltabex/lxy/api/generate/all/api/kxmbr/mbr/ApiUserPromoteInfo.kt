/*
 * Describes one POST call: the companion holds its path and method, Request carries the single
 * aiId to send, and Response wraps an optional Data record whose toString prints the label Data
 * before Json's rendering of the object.
 */
package com.jaltabex.lxy.api.generate.all.api.kxmbr.mbr

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD
import com.jaltabex.tk.kernel.jvm.Json

class ApiUserPromoteInfo {
    companion object {
        val PATH: String = "/kxmbr/queryUserPromoteInfo"
        val METHOD: HTTP_METHOD = HTTP_METHOD.POST
    }

    class Request {
        @Keep
        var aiId: String = ""
    }

    class Response {
        @Keep
        var data: Data? = null

        open class Data {
            @Keep
            var category: Int = 0

            @Keep
            var expireTimestamp: Long = 0

            @Keep
            var grantTimestamp: Long = 0

            @Keep
            var hasCoupon: Boolean = false

            @Keep
            var used: Int = 0

            @Keep
            var promoteId: String = ""

            @Keep
            var aid: String = ""
            override fun toString(): String = "${Data::class.simpleName}: ${Json.stringifyOrNull(this)}"
        }

    }
}
