/*
 * Skin settings with a start time and an end time, plus separate skins for the navigation bar and
 * the bottom tabs.
 */
package com.jaltabex.lxy.api.generate.all.api.screenca.screenca

import androidx.annotation.Keep
import com.jaltabex.tk.kernel.jvm.Json

/**
 * Both skin parts may be null, and both times default to 0.
 */
open class SkinSettingResponse : Any() {

    // 皮肤失效时间
    @Keep
    var endDate: Long = 0

    // 导航栏皮肤
    @Keep
    var navigationBar: NavigationBarSkin? = null

    // 皮肤生效时间
    @Keep
    var startDate: Long = 0

    // 底部Tab皮肤
    @Keep
    var tab: TabSkin? = null

    override fun toString(): String {
        return "${SkinSettingResponse::class.simpleName}: ${Json.stringifyOrNull(this)}"
    }
}
