/*
 * Holds the outcome of an add-friend attempt; only isSuccess is required, and every other field
 * defaults to false or empty.
 */
package com.jaltabex.lxy.contactrequest

data class AddFriendResult(
    val isSuccess: Boolean,
    val isAddSuccess: Boolean = false, // 是否成功添加好友,true:添加好友成功,false:添加失败
    val errMsg: String = "",
    val isNeedApply: Boolean = false, // 是否是发的申请
    val isFriendLimit: Boolean = false, // 是否好友数已达上限
    val isFriendCancellation: Boolean = false, // 是否好友已注销
    val isInBlackList: Boolean = false,// 是否黑名单
)
