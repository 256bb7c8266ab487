/*
 * Pairs a request body and a response holder with the path and HTTP method of the POST "/red/bale"
 * call. The request carries amounts, counts, sender and receiver ids and several text fields. The
 * response exposes the reply as a nullable string map.
 */
package com.jaltabex.lxy.api.generate.all.api.redpack.redpack

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD

class ApiBaleRedPack{
    class Request {
        @Keep
        var amount: Int = 0
        @Keep
        var ext: Ext? = null
        @Keep
        var number: Int = 0
        @Keep
        var receiverId: Long = 0
        @Keep
        var receiverType: Int = 0
        @Keep
        var redType: Int = 0
        @Keep
        var senderId: Long = 0
        @Keep
        var senderGender: String = ""
        @Keep
        var receiverGender: String = ""
        @Keep
        var roomNick: String = ""
        @Keep
        var roomMemCnt: String = ""
        @Keep
        var roomInfo: String = ""
        @Keep
        var remark: String = ""
        @Keep
        var sdkVersion :String = ""
    }

    class Response {
        @Keep
        var data: HashMap<String,String>? = null
    }

    companion object {
        val PATH = "/red/bale"
        val METHOD = HTTP_METHOD.POST
    }
}
