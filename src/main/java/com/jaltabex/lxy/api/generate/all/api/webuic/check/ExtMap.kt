/*
 * Holds ban details: whether an appeal is allowed, the ban rule and type, and the appeal link;
 * toString prints the class name and then its JSON.
 */
package com.jaltabex.lxy.api.generate.all.api.webuic.check

import androidx.annotation.Keep
import com.jaltabex.tk.kernel.jvm.Json

open class ExtMap {
    @Keep var appeal: Boolean = false // 是否可以申诉解封  true可以申诉,false否,为true的时候appealUrl才不为空字符串
    @Keep var lockRule: Int = 0       // 封禁规则 0封禁，－1注销，－2账号销毁
    @Keep var lockType: Int = 0 // 封禁类型 0无操作行为，1广告引流，...
    @Keep var appealUrl: String = "" // 申诉链接（webView形式展示）
    override fun toString(): String {
        return ExtMap::class.simpleName + ": "+  Json.stringifyOrNull(this)
    }
}
