package com.jaltabex.lxy.contactrequest

import android.app.Activity
import android.content.Intent
import com.jaltabex.lxy.core.IManager

/**
 * Each operation comes in two forms, a callback form and a suspend form returning AddFriendResult.
 * The list overloads send several targets in one call, and info defaults to an empty string.
 */
interface IAddFriendRequest : IManager {

    /**
     * 处理关注用户请求
     *
     * @param info 加好友请求信息
     * @param callBack 路由请求结果回调
     */
    fun addFriendRequest(
        data: AddFriendItemData,
        info: String = "", callBack:
        AddFriendFinishCallBack
    )

    /**
     * 处理关注用户请求
     *
     * @return 路由请求结果
     */
    suspend fun addFriendRequest(data: AddFriendItemData, info: String = ""): AddFriendResult

    /**
     * 处理关注用户请求
     *
     * @param callBack 路由请求结果回调
     */
    fun addFriendRequest(
        dataList: List<AddFriendItemData>,
        info: String = "",
        callBack: AddFriendFinishCallBack
    )

    /**
     * 处理关注用户请求
     *
     * @return 路由请求结果
     */
    suspend fun addFriendRequest(dataList: List<AddFriendItemData>, info: String = ""): AddFriendResult


    /**
     * 处理关注用户
     * @param info 加好友请求信息
     * @param callBack 路由请求结果回调
     */
    fun addFriendOnly(
        data: AddFriendItemData,
        info: String = "",
        callBack: AddFriendFinishCallBack
    )

    /**
     * 处理关注用户
     *
     * @return 路由请求结果
     */
    suspend fun addFriendOnly(
        data: AddFriendItemData,
        info: String = "",
    ): AddFriendResult

    /**
     * 处理申请好友
     * @param info 加好友请求信息
     * @param callBack 路由请求结果回调
     */
    fun applyFriendOnly(
        data: AddFriendItemData,
        info: String = "",
        callBack: AddFriendFinishCallBack
    )

    /**
     * 处理申请好友
     *
     * @return 路由请求结果
     */
    suspend fun applyFriendOnly(
        data: AddFriendItemData,
        info: String = ""
    ): AddFriendResult

    /**
     * 创建一个搭讪等操作的路由intent
     *
     */
    fun createContactRequestSendIntent(
        activity: Activity,
        data: AddFriendItemData
    ): Intent

    /**
     * Takes the same arguments as createContactRequestSendIntent, but returns nothing instead of
     * handing back the Intent.
     */
    fun gotoContactRequestSend(
        activity: Activity,
        data: AddFriendItemData
    )

}
