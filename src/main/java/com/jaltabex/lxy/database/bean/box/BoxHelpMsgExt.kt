package com.jaltabex.lxy.database.bean.box

import androidx.annotation.Keep

/**
 * Extension of a treasure-box help request message: the box and the code to answer with.
 */
@Keep
class BoxHelpMsgExt {
    var title: String? = null
    var boxId: Long = 0
    var helpCode: String = ""
}
