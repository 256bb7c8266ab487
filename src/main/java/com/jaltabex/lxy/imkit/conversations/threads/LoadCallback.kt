/*
 * Reports whether a nearby-users load produced an entity to show, or nothing.
 */
package com.jaltabex.lxy.imkit.conversations.threads

import com.jaltabex.lxy.imkit.conversations.threads.bean.MessageNearbyEntity

/**
 * 加载回调接口
 */
interface LoadCallback {
    fun onShow(entity: MessageNearbyEntity)

    fun onNotShow()
}
