/*
 * Contract for opening a box, with the source given as an Int or as TBOX_SOURCE, plus a flag
 * telling whether boxes are enabled.
 */
package com.jaltabex.lxy.box

import com.jaltabex.lxy.core.IManager

interface ITBoxManager : IManager {
    /**
     * 打开宝箱。
     */
    fun openBox(biz: TBOX_BIZ, source: Int, id: String? = null)
    fun openBox(biz: TBOX_BIZ, source: TBOX_SOURCE, id: String? = null)

    /**
     * 是否启用
     */
    val enable: Boolean
}
