/*
 * Holds the fields sent to add a photo-wall picture: a config id, a sort order, the image address
 * and its types.
 */
package com.jaltabex.lxy.api.generate.all.api.webuic.user

import androidx.annotation.Keep
import com.jaltabex.tk.kernel.jvm.Json

open class PhotoWallInsertRequest {

    /**
     * This request has no id, riskStatus or createTime. Those fields appear only on PhotoWall as
     * read back.
     */
    @Keep
    var customize: Int = 0

    /**
     * 配置id
     */
    @Keep
    var configId: Long = 0L

    /**
     * 排序
     */
    @Keep
    var photoSort: Int = 0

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

    override fun toString(): String = "${PhotoWallInsertRequest::class.simpleName}: ${Json.stringifyOrNull(this)}"
}
