/*
 * Contract for a page route: an id, an optional model type, and an open action.
 */
package com.jaltabex.lxy.router

import kotlin.reflect.KClass

interface IRouter {
    
    /**
     * 页面id,目前是url的PAGE_ID
     */
    val id: String

    /**
     * 跳转所需要的模型
     */
    val classForModel: KClass<*>?

    /**
     * 跳转意图
     */
    fun open(intent: IntentData)

}
