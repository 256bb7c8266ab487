/*
 * Holds one avatar from the avatar query's list: its ID, image and portrait URLs, and a state.
 * State defaults to 0, which is none of the documented values 1, 5 or 99.
 */
package com.jaltabex.lxy.api.generate.all.api.kxai.groupPhoto

import androidx.annotation.Keep
import com.jaltabex.tk.kernel.jvm.Json

/**
 * 数字形象
 */
open class DigitalAvatar {

    /**
     * 状态，1：生成中；5：生成成功；99：生成失败
     */
    @Keep
    var state: Int = 0
    /**
     * 形象ID
     */
    @Keep
    var id: String = ""
    /**
     * 形象图片
     */
    @Keep
    var imageUrl: String = ""
    /**
     * 形象照片
     */
    @Keep
    var portraitUrl: String = ""

    override fun toString(): String {
        return "${DigitalAvatar::class.simpleName}: ${Json.stringifyOrNull(this)}"
    }

}
