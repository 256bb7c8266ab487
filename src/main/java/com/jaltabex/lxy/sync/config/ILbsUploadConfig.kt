package com.jaltabex.lxy.sync.config

/**
 * loadInterval is in minutes; for example, 5 becomes 300,000 ms.
 */
interface ILbsUploadConfig {
    /**
     * 是否需要启动LBS上传
     * if false:不需要上传
     * if true:需要上传
     */
    val isNeedUpload: Boolean

    /**
     * 逻辑上需要保证>=0
     * 数据类型用long:大约300年还是够用的
     * 单位:分钟
     */
    val loadInterval: Long

    /**
     * 是否显示假的活跃小黄点
     */
    val isShowFakeBadge: Boolean
}
