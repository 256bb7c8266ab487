/*
 * Skin for the navigation bar: a status bar colour, image addresses at two densities, and colours
 * for the icons and the title.
 */
package com.jaltabex.lxy.api.generate.all.api.screenca.screenca

import androidx.annotation.Keep
import com.jaltabex.tk.kernel.jvm.Json

/**
 * statusBarColor is an Int, while the other colours are strings, so the two kinds of colour come
 * in different forms.
 */
open class NavigationBarSkin : Any() {

    // 状态栏颜色
    @Keep
    var statusBarColor: Int = 0

    // 皮肤图片地址，3X
    @Keep
    var imageAddr3X: String = ""

    // 皮肤图片地址，2X
    @Keep
    var imageAddr2X: String = ""

    // 资源点击态颜色
    @Keep
    var iconClickedColor: String = ""

    // 资源颜色
    @Keep
    var iconColor: String = ""

    // 标题文字颜色
    @Keep
    var titleColor: String = ""

    override fun toString(): String {
        return "${NavigationBarSkin::class.simpleName}: ${Json.stringifyOrNull(this)}"
    }
}
