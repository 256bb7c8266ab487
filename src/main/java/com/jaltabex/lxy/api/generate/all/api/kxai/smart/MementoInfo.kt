/*
 * Describes one memento in the memento list reply: a mid string, a numeric memento id, name,
 * description, thumbnail and full cover URLs, gain time and an integer gain status.
 */
package com.jaltabex.lxy.api.generate.all.api.kxai.smart

import androidx.annotation.Keep
import com.jaltabex.tk.kernel.jvm.Json

open class MementoInfo {
    /**
     * mid
     */
    @Keep
    var mid: String = ""

    /**
     * 纪念品id
     */
    @Keep
    var mementoId: Long = 0

    /**
     * 纪念品名称
     */
    @Keep
    var mementoName: String = ""

    /**
     * 纪念品描述
     */
    @Keep
    var mementoContent: String = ""

    /**
     * 纪念品封面缩略图
     */
    @Keep
    var mementoThumbUrl: String = ""

    /**
     * 纪念品封面
     */
    @Keep
    var mementoUrl: String = ""

    /**
     * 获得时间
     */
    @Keep
    var gainTime: String = ""

    /**
     * 获得状态
     */
    @Keep
    var gainStatus: Int = 0

    /**
     * The label comes from the MementoInfo literal, so subclasses print under this name as well.
     */
    override fun toString(): String {
        return "${MementoInfo::class.simpleName}: ${Json.stringifyOrNull(this)}"
    }
}
