package com.jaltabex.lxy.api.generate.all.api.webuic.check

import androidx.annotation.Keep
import com.jaltabex.tk.kernel.jvm.Json

/**
 * Holds a dialog's title, body text and two button labels; toString prints the class name and then
 * its JSON.
 */
open class LoginPopCfg {
    @Keep var title: String = "" // 标题
    @Keep var content: String = "" // 文本
    @Keep var okBtn: String = "" // ok按钮
    @Keep var cancelBtn: String = "" // no按钮
    override fun toString(): String {
        return LoginPopCfg::class.simpleName + ": "+  Json.stringifyOrNull(this)
    }
}
