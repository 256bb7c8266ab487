/*
 * Holds one user action record: what kind of action it was, which target it was on, the target's
 * title and cover, and when it happened. Every field starts at zero or an empty string, so none of
 * them is ever null.
 */
package com.jaltabex.lxy.api.generate.all.api.stroll.stroll

import androidx.annotation.Keep
import com.jaltabex.tk.kernel.jvm.Json

/**
 * 用户行为
 */
open class StrollUserAction {
    /**
     * id
     */
    @Keep
    var id : Long = 0L

    /**
     * 行为类型
     */
    @Keep
    var actionType : Int = 0

    /**
     * 目标类型
     */
    @Keep
    var targetType : Int = 0

    /**
     * 目标id
     */
    @Keep
    var targetId : String = ""

    /**
     * 目标标题
     */
    @Keep
    var targetTitle : String = ""

    /**
     * 目标封面
     */
    @Keep
    var targetCover : String = ""

    /**
     * 行为时间
     */
    @Keep
    var actionTime : Long = 0

    /**
     * Returns the class name followed by the JSON from Json.stringifyOrNull. If that call gives
     * null, the string template prints the text null.
     */
    override fun toString(): String {
        return StrollUserAction::class.simpleName+": ${Json.stringifyOrNull(this)}"
    }
}
