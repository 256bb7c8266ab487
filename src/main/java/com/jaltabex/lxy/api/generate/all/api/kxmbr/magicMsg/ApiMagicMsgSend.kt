/*
 * Describes the POST call to "/kxmbr/magicMsg/send", with the same words, template id, room id and
 * uid fields as the preview request. Its Response declares no properties, so no field of a reply
 * body is mapped into it.
 */
package com.jaltabex.lxy.api.generate.all.api.kxmbr.magicMsg

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD

// START GENERATE
/**
 * 发送魔法消息-发送
 */
class ApiMagicMsgSend {
    companion object {
        val PATH   = "/kxmbr/magicMsg/send"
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
    ) 
}
// END GENERATE
