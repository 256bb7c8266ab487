package com.jaltabex.lxy.contactrequest

import android.app.Activity

import com.jaltabex.lxy.core.IManager

import org.json.JSONObject

import unnamed.ContactRequestListener
import unnamed.UserInfoListener

/**
 * 联系人请求相关接口
 */
interface IContactsRequest : IManager {
    /**
     * 获取联系人信息
     * @param listener 获取联系人信息监听
     */
    fun getContactInfo(
        uid: String?,
        exid: String?,
        listener: ContactRequestListener?
    )

    /**
     * 申请加好友
     * @param info 申请内容
     * @param remark 备注
     * @param listener 申请好友监听接口
     */
    fun applyFriendRequest(
        uid: String?,
        exid: String?,
        info: String?,
        remark: String?,
        isReverse: Boolean,
        requestType: Int,
        sourceType: Int,
        subType: Int,
        listener: ContactRequestListener?
    )

    /**
     * 添加好友
     * @param info 申请内容
     * @param remark 备注
     * @param listener 添加好友监听接口
     */
    fun addFriendRequest(
        uid: String?,
        exid: String?,
        info: String?,
        remark: String?,
        isReverse: Boolean,
        requestType: Int,
        sourceType: Int,
        subType: Int,
        listener: ContactRequestListener?
    )
    /**
     * 通过好友申请
     * @param md5Phone 手机号MD5
     */
    fun acceptFriendRequest(
        uid: String?,
        rid: String?,
        md5Phone: String?,
        agreeSubType: Int,
        sourceType: Int,
        listener: ContactRequestListener?
    )
    /**
     * 跳转到发送好友申请页面
     */
    fun gotoContactRequestSend(
        activity: Activity?,
        uid: String?,
        exid: String?,
        nickName: String?,
        iconUrl: String?,
        gender: Int,
        sourceType: Int,
        subType: Int,
        requestType: Int
    )
    /**
     * 跳转到发送好友申请页面
     * @param itemObj 用户基本信息
     */
    fun gotoContactRequestSend(
        activity: Activity?,
        itemObj: JSONObject?,
        subType: Int,
    )
    /**
     * 异步查询用户信息
     * @param listener 获取用户信息监听接口
     */
    fun asyncUserInfo(uid: String, listener: UserInfoListener)

    /**
     * 获取增强版加好友联系人列表
     */
    fun getEnhancedContactList(listener: ContactRequestListener?)

    /**
     * 增强版联系人落地页: 进入
     */
    fun enterEnhancedLandingPage()

    /**
     * 增强版联系人落地页: 离开
     */
    fun exitEnhancedLandingPage()

    /**
     * 增强版联系人: 忽略(不再显示)
     */
    fun enhancedContactOnIgnore()

    /**
     * 获取附近的人请求数量及图标
     */
    fun getNearbyRequestCountIcon(): Pair<Int, String>
}
