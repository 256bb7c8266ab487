/*
 * Fetches magic message templates with a version handshake: the client sends its local version,
 * and the reply's Data returns lastVersion together with the template list. The caller keeps
 * lastVersion for the next request.
 */
package com.jaltabex.lxy.api.generate.all.api.kxmbr.magicMsg

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD
import com.jaltabex.tk.kernel.jvm.Json

// START GENERATE
/**
 * 魔法消息-获取接口列表
 */
class ApiMagicMsgTemplateList {
    companion object {
        val PATH   = "/kxmbr/magicMsg/templateList"
        val METHOD = HTTP_METHOD.POST
    }

    
    /**
     * For example, send 0 on the first call; if the reply carries lastVersion 5, send 5 on the
     * next call.
     */
    class Request {
        /**
         * 本地版本 0表示客户端暂时没有版本
         */
        @Keep
        var version : Long = 0
    }
    
    class Response(
    ) {
        /**
         * Null until filled, and magicMsgTemplates inside it is also nullable.
         */
        @Keep
        var data : Data?= null

        open class Data(
        ) {
            /**
             * 从此接口拉取的数据版本，用于下次拉数据传入
             */
            @Keep
            var lastVersion : Long = 0

            /**
             * 魔法消息模板详情
             */
            @Keep
            var magicMsgTemplates : List<MagicMsgTemplate>?= null

            override fun toString() = "${Data::class.simpleName}: ${Json.stringifyOrNull(this)}"
        }
        
    }
}
// END GENERATE
