/*
 * Maps a stroll packet sub-type to a notice kind, or null when none applies.
 */
package com.jaltabex.lxy.im.receiver.stroll

import com.jaltabex.lxy.stroll.StrollNotice

object StrollNoticeTypeMapper {
    fun getNoticeType(subType: Int): StrollNotice? {
        // For example, 6 yields TYPE_LIKE just as 1 does, while 5 or 0 yields null.
        return when (subType) {
            1 -> StrollNotice.TYPE_LIKE
            2 -> StrollNotice.TYPE_COMMENT
            3 -> StrollNotice.TYPE_FAVORITE
            4 -> StrollNotice.TYPE_FOLLOW
            6 -> StrollNotice.TYPE_LIKE
            else -> null
        }
    }
}
