/*
 * Describes the POST call to "/kxmbr/magicMsg/preview": the Request carries the message words,
 * template id, and receiver room id and uid, with the same four fields as ApiMagicMsgSend.Request.
 * The Response wraps an optional Data object that holds the previewed MagicMsg list.
 */
package com.jaltabex.lxy.api.generate.all.api.kxmbr.magicMsg

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD
import com.jaltabex.tk.kernel.jvm.Json

// START GENERATE
/**
 * 发送魔法消息-预览
 */
class ApiMagicMsgPreview {
    companion object {
        val PATH   = "/kxmbr/magicMsg/preview"
        val METHOD = HTTP_METHOD.POST
    }

    
    class Request {
        /**
         * 魔法消息文字
         */
        @Keep
        var words : String = ""

        
        /**
         * 魔法消息模板id
         */
        @Keep
        var templateId : String = ""

        
        /**
         * 接收方room id
         */
        @Keep
        var receiveRoomId : Long = 0

        
        /**
         * 接收方uid
         */
        @Keep
        var receiveUid : Long = 0
    }
    
    class Response(
    ) {
        /**
         * Both this and Data.magicMsgs default to null, so callers must check each before reading
         * the previews.
         */
        @Keep
        var data : Data?= null

        open class Data(
        ) {
            /**
             * 魔法消息列表
             */
            @Keep
            var magicMsgs : List<MagicMsg>?= null

            /**
             * Prints the simple class name and then the JSON text; a null result is printed as
             * "null".
             */
            override fun toString() = "${Data::class.simpleName}: ${Json.stringifyOrNull(this)}"
        }
        
    }
}
// END GENERATE
