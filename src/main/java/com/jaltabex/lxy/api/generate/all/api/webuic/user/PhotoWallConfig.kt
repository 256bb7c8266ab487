/*
 * Holds one photo-wall slot setting: an id, a size label, an example image, and the file and size
 * types the slot expects.
 */
package com.jaltabex.lxy.api.generate.all.api.webuic.user

import androidx.annotation.Keep
import com.jaltabex.tk.kernel.jvm.Json

/**
 * This class shares photoName, photoUrl, fileType and sizeType with PhotoWall and
 * PhotoWallInsertRequest, under the same names and types.
 */
open class PhotoWallConfig {

    /**
     * id
     */
    @Keep
    var id: Long = 0L

    /**
     * 尺寸说明
     */
    @Keep
    var photoName: String = ""

    /**
     * 示例图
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

    override fun toString(): String = "${PhotoWallConfig::class.simpleName}: ${Json.stringifyOrNull(this)}"
}
