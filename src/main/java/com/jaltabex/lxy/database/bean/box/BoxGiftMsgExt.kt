package com.jaltabex.lxy.database.bean.box

import androidx.annotation.Keep

/**
 * Extension of a treasure-box gift message: the box given and the code to accept it with.
 */
@Keep
class BoxGiftMsgExt {
    var title: String? = null
    var boxId: Long = 0
    var boxName: String? = null
    var boxIcon: String? = null
    var giftCode: String = ""
}
