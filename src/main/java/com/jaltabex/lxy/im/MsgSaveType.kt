package com.jaltabex.lxy.im

/**
 * 消息: 保存类型
 */
enum class MsgSaveType {
    /**
     * 正常消息
     */
    COMMON,

    /**
     * 临时消息
     */
    TEMP
}
