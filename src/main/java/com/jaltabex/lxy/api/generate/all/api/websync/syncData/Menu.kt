/*
 * Describes one menu entry with an integer type and string menuId, url and menuName, and renders
 * it as JSON for toString under the fixed label Menu.
 */
package com.jaltabex.lxy.api.generate.all.api.websync.syncData

import androidx.annotation.Keep
import com.jaltabex.tk.kernel.jvm.Json

/*
 * ****************************************************************
 * ***此类为API工具自动生成，请勿修改！                          ***
 * ***如果需要修改，请直接修改对应的数据标注。                  ***
 * ****************************************************************
 */
open class Menu {
    @Keep
    var type = 0
    @Keep
    var menuId = ""
    @Keep
    var url = ""
    @Keep
    var menuName = ""

    override fun toString(): String {
        return "${Menu::class.simpleName}: ${Json.stringifyOrNull(this)}"
    }
}
