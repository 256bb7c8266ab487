/*
 * Carries one integer bizType setting, Parcelable, defaulting to 0.
 */
package com.jaltabex.lxy.contact.bean

import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.parcelize.Parcelize

@Keep
@Parcelize
data class AiWs(
    var bizType: Int = 0//配置信息，类型为int类型值，具体格式为：定义0或null为默认状态
) : Parcelable
