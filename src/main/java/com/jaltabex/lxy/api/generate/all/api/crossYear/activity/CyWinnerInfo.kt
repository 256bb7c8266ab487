/*
 * Holds one entry of the prizeRecords list in the activity info response, with a round number, a
 * name and winner text. toString joins the class name with its JSON form.
 */
package com.jaltabex.lxy.api.generate.all.api.crossYear.activity

import androidx.annotation.Keep
import com.jaltabex.tk.kernel.jvm.Json

/**
 * 中奖者信息
 */

open class CyWinnerInfo {
    /**
     * 轮数
     */
    @Keep
    var num = 0

    /**
     * 名称
     */
    @Keep
    var name: String = ""

    /**
     * 中奖者信息
     */
    @Keep
    var winner: String = ""

    override fun toString(): String {
        return CyWinnerInfo::class.simpleName + ": " + Json.stringifyOrNull(this)
    }
}
