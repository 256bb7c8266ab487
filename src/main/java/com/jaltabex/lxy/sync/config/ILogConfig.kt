/*
 * Log retention, upload and file-size settings. getUploadConfig returns an upload mode for a log
 * type, which may be null. The encrypt and gzip checks take an Int type instead of a LogType.
 */
package com.jaltabex.lxy.sync.config

import com.jaltabex.lxy.log.LogType

interface ILogConfig {
    /**
     * 日志保留时长(秒)
     */
    val ttl: Long

    /**
     * 日志上传间隔
     */
    val checkUploadIntervalSec: Int

    /**
     * 日志上传方式，取值见CONFIG_*
     */
    fun getUploadConfig(type: LogType?): Int

    /**
     * 日志是否加密
     */
    fun needEncrypt(type: Int): Boolean

    /**
     * 日志是否gzip
     */
    fun needGzip(type: Int): Boolean


    /**
     * 日志文件上限大小
     */
    val maxFileSize: Int


    /**
     * 磁盘日志文件滚动间隔
     */
    val tmpFileRollingIntervalSec: Int

    /**
     * 是否允许蜂窝上传
     */
    val allowCellularUpload: Boolean

    /**
     * 是否需要上报push日志
     */
    fun needUploadPushLog(): Boolean


    /**
     * 获取token日志的通道
     */
    val getMfTokenLogChannels: List<String>

    /**
     * The upload modes getUploadConfig returns: 0 means no upload, 1 means offline upload and 2
     * means immediate upload.
     */
    companion object {
        const val CONFIG_NOT_UPLOAD = 0
        const val CONFIG_OFFLINE_UPLOAD = 1
        const val CONFIG_IMMEDIATE_UPLOAD = 2
    }
}
