/*
 * Workshop contract: open by WorkShopSource (default Other), or by string with an optional tplId;
 * openResult shows a task's images.
 */
package com.jaltabex.lxy.ai

import com.jaltabex.lxy.core.IManager

interface IAiWorkShopManager : IManager {
    val enable: Boolean

    fun open(source: WorkShopSource = WorkShopSource.Other)

    fun open(source: String, tplId: String? = null)

    fun openResult(taskId: String, imageList: ArrayList<String>, portrait: String?)
}
