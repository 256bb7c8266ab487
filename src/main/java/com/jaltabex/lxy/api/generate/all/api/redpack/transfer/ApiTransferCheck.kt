/*
 * Describes the transfer check call: a POST to PATH whose body is the shared ParamsTransferBase
 * fields and whose reply wraps a TransferCheckResult in data.
 */
package com.jaltabex.lxy.api.generate.all.api.redpack.transfer

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD

class ApiTransferCheck {
    
    class Request : ParamsTransferBase()
    
    class Response {
        @Keep
        var data: TransferCheckResult? = null
    }

    companion object {
        // http 接口
        val PATH = "/red/transfer/transferCheck"
        val METHOD = HTTP_METHOD.POST
    }
}
