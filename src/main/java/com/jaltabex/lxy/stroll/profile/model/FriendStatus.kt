package com.jaltabex.lxy.stroll.profile.model

/**
 * 好友关系状态
 */
enum class FriendStatus {
    /**
     * The mappers in this package only produce NONE, PENDING or ACCEPTED.
     */
    NONE,       // 未申请
    PENDING,    // 申请中
    ACCEPTED,   // 已同意
    REJECTED    // 已拒绝
}
