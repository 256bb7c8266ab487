/*
 * Holds a service account's logo, logoMini, name, introduction, serviceAccountId, operType and a
 * list of MenuList entries, each field defaulting to an empty string, zero or null.
 */
package com.jaltabex.lxy.api.generate.all.api.websync.syncData

import androidx.annotation.Keep
import com.jaltabex.tk.kernel.jvm.Json

open class Seracc {
    @Keep
    var logo: String = ""
    @Keep
    var logoMini: String = ""
    /**
     * Both list levels start null, so walking from menuList to a MenuList's children needs two
     * null checks.
     */
    @Keep
    var menuList: List<MenuList>? = null
    @Keep
    var name: String = ""             //服务号名称
    @Keep
    var introduce: String = ""        //服务号简介
    @Keep
    var serviceAccountId: String = ""
    @Keep
    var operType: String =""

    open class MenuList {
        @Keep
        var children: List<Menu>? = null

        @Keep
        var menuId: String = ""

        @Keep
        var menuName: String = ""


        @Keep
        var type: Int = 0

        override fun toString(): String {
            return "${MenuList::class.simpleName}: ${Json.stringifyOrNull(this)}"
        }
    }

    override fun toString(): String {
        return "${Seracc::class.simpleName}: ${Json.stringifyOrNull(this)}"
    }

}
