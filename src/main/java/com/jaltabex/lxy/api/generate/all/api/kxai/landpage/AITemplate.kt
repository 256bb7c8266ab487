/*
 * Describes one AI generation template: its compute power costs, free flag, status, image lists,
 * cover urls and a rendering configuration held as a raw JSON string.
 */
package com.jaltabex.lxy.api.generate.all.api.kxai.landpage

import androidx.annotation.Keep
import com.jaltabex.tk.kernel.jvm.Json

class AITemplate {
    // 是否是免费体验的，1:免费，0:不是
    @Keep
    var free: Int = 0

    // 生成申请时使用的算力
    @Keep
    var genPower: Int = 0

    // 状态
    @Keep
    var status: Int = 0

    /**
     * Defaults to null rather than an empty list, unlike the string fields, which default to
     * empty.
     */
    @Keep
    var tmpUrls: List<String>? = null

    // 解锁就使用
    @Keep
    var unlockPower: Int = 0

    // string
    @Keep
    var id: String = ""

    // 模版名称
    @Keep
    var name: String = ""

    // 模版描述
    @Keep
    var desc: String = ""

    // 模版的封面
    @Keep
    var coverUrl: String = ""

    // 模版迷你封面
    @Keep
    var miniCoverUrl: String = ""

    // 渲染信息json: {"gravity":[0.0,0.0,1.0],"golden_light_config":{"intensity":1.0,"angle":10.0,"width_ratio":2.0,"distance_ratio":0.0}}
    @Keep
    var rendering: String = ""

    // 模型原图
    @Keep
    var modelRenderUrl: String = ""

    @Keep
    var usedCountInfo: String = ""

    /**
     * If stringifyOrNull returns null, string concatenation prints the literal text null after the
     * class name.
     */
    override fun toString() = AITemplate::class.simpleName + ": " + Json.stringifyOrNull(this)
}
