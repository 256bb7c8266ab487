/*
 * Describes the transfer query call: a POST with the ParamsTransferBase fields whose reply has a
 * TransferResult in data, the same shape as confirm and refund.
 */
package com.jaltabex.lxy.api.generate.all.api.redpack.transfer

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD

class ApiTransferQuery {
    
    class Request : ParamsTransferBase()
    
    class Response {
        @Keep
        var data: TransferResult? = null
    }

    companion object {
        // http 接口
        val PATH = "/red/transfer/query"
        val METHOD = HTTP_METHOD.POST
    }
}
