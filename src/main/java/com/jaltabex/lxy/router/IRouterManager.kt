package com.jaltabex.lxy.router

import com.jaltabex.lxy.core.IManager

/**
 * 路由lxy协议跳转管理
 */
interface IRouterManager : IManager {
    /**
     * IRouter类型data的跳转
     */
    fun open(intent: IntentData)

    /**
     * 外部协议的跳转
     */
    fun open(dp: DeepLinkData)
}
