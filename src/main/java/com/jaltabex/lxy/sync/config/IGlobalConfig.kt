/*
 * Read-only global limits and keep-alive tuning: numeric thresholds, two feature switches and a
 * nullable icon string.
 */
package com.jaltabex.lxy.sync.config

interface IGlobalConfig {
    /**上传文件的大小限制，如果超出这个大小，不能上传图片，只能上传文件URL,单位MB*/
    val uploadFileMaxSize : Int

    val mpIcon : String?

    /** 保活_心跳nack率 */
    val connHbFactor : Double

    /** 保活_重连nack率 */
    val connRcFactor : Double

    /** 保活_重连频率*/
    val connRcMaxCnt : Int

    /** 互加好友秒同意开关*/
    val autoFriendApplyEnabled : Boolean

    /** 新版鉴权开关*/
    val minProgExType3Enabled : Boolean

}
