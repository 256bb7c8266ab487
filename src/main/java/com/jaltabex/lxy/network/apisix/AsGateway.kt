/*
 * Response shapes for the gateway: a generic data holder and a brief error, code and data form.
 */
package com.jaltabex.lxy.network.apisix

import androidx.annotation.Keep

class AsGateway {

    class ModelResponse<T> {
        @Keep
        var data: T?=null
    }

    class BriefResponse {
        @Keep
        var errorMsg: String ?= null

        /**
         * Stays -1 unless parsing sets it.
         */
        @Keep
        var resultCode: Int =-1

        @Keep
        var data: Any?=null
    }
}
