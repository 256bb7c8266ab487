package com.jaltabex.lxy.stroll.account

/**
 * 上报「我的互动」子 Tab 的展示。
 */
interface MyInteractionsTabShowHost {
    /**
     * tab names the sub-tab that was shown.
     */
    fun reportMyInteractionsTabShow(tab: String)
}
