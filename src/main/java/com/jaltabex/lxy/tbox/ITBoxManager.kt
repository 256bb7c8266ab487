/*
 * Defines the contract for opening tbox pages: an availability flag, two openBox overloads that
 * differ in how the source is typed, and a reward-task page.
 */
package com.jaltabex.lxy.tbox

import com.jaltabex.lxy.core.IManager

interface ITBoxManager : IManager {

    val enable: Boolean

    fun openBox(biz: TBOX_BIZ, source: Int, id: String? = null)

    fun openBox(biz: TBOX_BIZ, source: TBOX_SOURCE, id: String? = null)

    fun openRewardTask()

}
