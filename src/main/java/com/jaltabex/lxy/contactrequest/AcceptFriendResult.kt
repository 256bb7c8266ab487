/*
 * Holds the outcome of accepting a friend request; every field except isSuccess has a false or
 * empty default.
 */
package com.jaltabex.lxy.contactrequest

data class AcceptFriendResult(
    val isSuccess: Boolean,
    val errMsg: String = "",
    val isApplyExpired: Boolean = false,//申请已过期
    val isFriendLimit: Boolean = false,//好友数量已达上限
    val isFriendCancellation: Boolean = false,//好友已注销
    val isDailyLimited: Boolean = false,//当日同意次数已达上限
)
