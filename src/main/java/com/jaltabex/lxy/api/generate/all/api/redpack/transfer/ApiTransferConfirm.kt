/*
 * Describes the transfer confirm call: a POST that sends the shared ParamsTransferBase fields and
 * gets a TransferResult back in data, which stays null unless it is set.
 */
package com.jaltabex.lxy.api.generate.all.api.redpack.transfer

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD

class ApiTransferConfirm {
    
    class Request : ParamsTransferBase()
    
    class Response {
        @Keep
        var data: TransferResult? = null
    }

    companion object {
        // http 接口
        val PATH = "/red/transfer/confirm"
        val METHOD = HTTP_METHOD.POST
    }
}
