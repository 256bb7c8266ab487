/*
 * Mutable bean for an AI workshop card. @Keep stops code shrinking from removing or renaming its
 * fields, and every field except popUp is nullable.
 */
package com.jaltabex.lxy.chat.bean

import androidx.annotation.Keep
import java.util.ArrayList

@Keep
class AiWorkShopCardMgExt {
    var banner: String? = null

    var portrait: String? = null

    var title: String? = null

    var description: String? = null

    var imageList: ArrayList<String>? = null

    var button: String? = null

    var link: String? = null

    var popUp: Int = 0

    var gainTips: GainTips? = null

    var genId: String? = null
}
