/*
 * Manager contract for opening DeepSeek, directly or into history, tagged by entry point,
 * defaulting to tab.
 */
package com.jaltabex.lxy.ai

import com.jaltabex.lxy.core.IManager

interface IDeepSeekManager: IManager {
    fun open(seekMode: Int, question: String? = null, from: DeepSeekFrom = DeepSeekFrom.FROM_TAB)

    fun openHistory(from: DeepSeekFrom = DeepSeekFrom.FROM_TAB)

    val enable: Boolean

    val tabEntrance: Boolean
}
