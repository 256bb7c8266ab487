/*
 * Describes the transfer refund call: a POST to PATH with the shared transfer fields; its reply
 * has the same TransferResult shape as query and confirm.
 */
package com.jaltabex.lxy.api.generate.all.api.redpack.transfer

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD

class ApiTransferRefund {
    
    class Request : ParamsTransferBase()
    
    class Response {
        @Keep
        var data: TransferResult? = null
    }

    companion object {
        // http 接口
        val PATH = "/red/transfer/refund"
        val METHOD = HTTP_METHOD.POST
    }
}
