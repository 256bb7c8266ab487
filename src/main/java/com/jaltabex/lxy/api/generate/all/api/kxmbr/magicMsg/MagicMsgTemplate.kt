/*
 * One template entry from ApiMagicMsgTemplateList's reply. It pairs each resource package URL with
 * an MD5: templateUrl with md5, and preTemplateUrl with preMd5. magicType separates normal
 * messages from red-packet-only ones.
 */
package com.jaltabex.lxy.api.generate.all.api.kxmbr.magicMsg

import androidx.annotation.Keep
import com.jaltabex.tk.kernel.jvm.Json

// START GENERATE
open class MagicMsgTemplate(
) {
    
    /**
     * 魔法消息模板id
     */
    @Keep
    var templateId : String = ""

    
    /**
     * 魔法消息模板名称
     */
    @Keep
    var name : String = ""

    
    /**
     * 魔法消息类型 1普通魔法消息 2红包专属魔法消息
     */
    @Keep
    var magicType : Int = 0

    
    /**
     * 魔法消息模板资源包url
     */
    @Keep
    var templateUrl : String = ""

    
    /**
     * 魔法消息模板资源MD5
     */
    @Keep
    var md5 : String = ""

    
    /**
     * 预下载模板资源包url
     */
    @Keep
    var preTemplateUrl : String = ""

    
    /**
     * 预下载资源文件MD5
     */
    @Keep
    var preMd5 : String = ""

    
    /**
     * 魔法消息预览图标的url
     */
    @Keep
    var preImg : String = ""

    
    /**
     * 模板也入底图的url
     */
    @Keep
    var img : String = ""

    /**
     * Logs the simple class name followed by the JSON text, or "null".
     */
    override fun toString() = "${MagicMsgTemplate::class.simpleName}: ${Json.stringifyOrNull(this)}"
}
// END GENERATE
