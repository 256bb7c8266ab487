/*
 * Pairs a POST path with a Request that holds one promoteId; Response declares no fields, so no
 * reply data is read through it.
 */
package com.jaltabex.lxy.api.generate.all.api.kxmbr.mbr

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD

class ApiUserPromoteRefund {
    companion object {
        val PATH: String = "/kxmbr/promote/refund"
        val METHOD: HTTP_METHOD = HTTP_METHOD.POST
    }

    class Request {
        @Keep
        var promoteId: String = ""
    }

    class Response {

    }
}
