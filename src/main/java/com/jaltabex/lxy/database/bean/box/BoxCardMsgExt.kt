package com.jaltabex.lxy.database.bean.box

import androidx.annotation.Keep

/**
 * Extension of a treasure-box card message: title, text, icon and the action link's text.
 */
@Keep
class BoxCardMsgExt {
    var title: String? = null
    var context: String? = null
    var icon: String? = null
    var linktext: String? = null
    var linkurl: String? = null
}
