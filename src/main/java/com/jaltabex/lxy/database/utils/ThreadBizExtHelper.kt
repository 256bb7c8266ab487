package com.jaltabex.lxy.database.utils

import androidx.annotation.Keep

/**
 * Shapes of the business extension JSON carried by threads and their last message.
 */
object ThreadBizExtHelper {

    /**
     * Extension of a rich (link) message shown in the thread list; showType 8 and 9 mark a
     * friend's moments post.
     */
    @Keep
    class BizExt {
        var richMessage: RichMessage? = null
    }

    @Keep
    class RichMessage {
        var showType: Int = 0
        var title: String? = null
        var digest: String? = null
        var cover: String? = null
        var url: String? = null
    }

    /**
     * A user who joined a group by invitation ("inviteeList" of a group's VIP message).
     */
    @Keep
    class EnterUser {
        var uid: String = ""
        var nickname: String? = null
        var headIconUrl: String? = null
        var isVip: Boolean = false
    }
}
