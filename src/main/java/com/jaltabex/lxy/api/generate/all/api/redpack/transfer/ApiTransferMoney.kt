/*
 * Describes the call that starts a transfer: a POST to PATH carrying the sender, receiver, amount
 * and an optional Ext, answered by a string map in data.
 */
package com.jaltabex.lxy.api.generate.all.api.redpack.transfer

import androidx.annotation.Keep
import com.jaltabex.lxy.api.generate.all.api.redpack.redpack.Ext
import com.jaltabex.lxy.permission.HTTP_METHOD
import java.util.HashMap

class ApiTransferMoney {
    
    /**
     * Unlike the other transfer requests, this one does not extend ParamsTransferBase, so it
     * declares vcode and attach itself and has no transferId.
     */
    class Request {
        @Keep
        var senderId: Long = 0

        @Keep
        var receiverId: Long = 0

        @Keep
        var receiverType: Int = 0

        @Keep
        var amount: Int = 0

        @Keep
        var ext: Ext? = null

        // 转账备注
        @Keep
        var remark: String = ""

        // 延迟类型
        @Keep
        var delayType: String = ""

        @Keep
        var vcode: String = ""

        // 透传属性
        @Keep
        var attach: String = ""
    }
    
    class Response {
        @Keep
        var data: HashMap<String, String>? = null
    }

    companion object {
        // http 接口
        val PATH = "/red/transfer/transfer"
        val METHOD = HTTP_METHOD.POST
    }
}
