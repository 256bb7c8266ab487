/*
 * Declares the contract for tracking the app's lifecycle: exit and background state, when the app
 * went to the background, the page reported in heartbeats, and which main-tab page is selected.
 */
package com.jaltabex.lxy.appstatus

import com.jaltabex.lxy.core.IManager

interface ILifeStatusManager : IManager {
    /**
     * app退出标志
     */
    fun setAppExit(exit: Boolean)

    fun isAppBackground(): Boolean

    fun isAppExit(): Boolean

    fun getBackgroundTime(): Long

    /**
     * 获取当前应用所在页面
     */
    fun getCurrentPageForHeartBeat(): Int

    /**
     * 首页是否存在
     */
    val isMainTabExist: Boolean

    /**
     * 当前选择Tab是否为主选Tab
     */
    fun currentIsMainTab(tabIndex: String): Boolean

    /**
     * 保存首页当前选中的pageIndex
     */
    fun saveMainTabPageIndex(pageIndex: String)
}
