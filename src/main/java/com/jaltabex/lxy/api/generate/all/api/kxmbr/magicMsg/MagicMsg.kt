/*
 * One previewed magic message, the element type of ApiMagicMsgPreview's list, holding words,
 * template id and name; toString renders it as JSON.
 */
package com.jaltabex.lxy.api.generate.all.api.kxmbr.magicMsg

import androidx.annotation.Keep
import com.jaltabex.tk.kernel.jvm.Json

// START GENERATE
open class MagicMsg(
) {
    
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
     * 模板名称
     */
    @Keep
    var name : String = ""

    override fun toString() = "${MagicMsg::class.simpleName}: ${Json.stringifyOrNull(this)}"
}
// END GENERATE
