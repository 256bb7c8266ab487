package com.jaltabex.lxy.contactrequest

import com.jaltabex.lxy.core.IManager

/**
 * 同意好友请求接口类
 */
interface IAcceptFriendRequest : IManager {

    /**
     * 处理同意请求
     * result 处理结果回调
     */
    fun acceptFriendRequest(
        data: AcceptFriendItemData,
        result: (AcceptFriendResult) -> Unit
    )

    /**
     * 处理同意请求
     */
    suspend fun acceptFriendRequest(data: AcceptFriendItemData): AcceptFriendResult

}
