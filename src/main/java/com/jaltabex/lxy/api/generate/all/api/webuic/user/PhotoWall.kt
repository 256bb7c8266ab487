/*
 * Holds one saved photo-wall entry as read back, with ids, the image address and type, size, risk
 * state and creation time.
 */
package com.jaltabex.lxy.api.generate.all.api.webuic.user

import androidx.annotation.Keep
import com.jaltabex.tk.kernel.jvm.Json

/**
 * Every field is non-null with a 0 or empty default, so a missing value cannot be told apart from
 * a real zero or an empty string.
 */
open class PhotoWall {

    /**
     * 照片墙id
     */
    @Keep
    var id: Long = 0L

    /**
     * 配置id
     */
    @Keep
    var configId: Long = 0L

    /**
     * 是否自定义
     */
    @Keep
    var customize: Int = 0

    /**
     * 尺寸说明
     */
    @Keep
    var photoName: String = ""

    /**
     * 图片地址
     */
    @Keep
    var photoUrl: String = ""

    /**
     * 图片文件类型
     */
    @Keep
    var fileType: String = ""

    /**
     * 图片尺寸类型
     */
    @Keep
    var sizeType: Int = 0

    /**
     * 风控状态
     */
    @Keep
    var riskStatus: Int = 0

    /**
     * 创建时间
     */
    @Keep
    var createTime: Long = 0L

    /**
     * If Json.stringifyOrNull gives null, Kotlin's string template writes "null" after the class
     * name.
     */
    override fun toString(): String = "${PhotoWall::class.simpleName}: ${Json.stringifyOrNull(this)}"
}
