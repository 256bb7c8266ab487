/*
 * Turns a stored status string into one of the status codes above, falling back to 0
 * (STATUS_NORMAL) when the string is null or empty.
 */
package com.jaltabex.lxy.database.utils

import android.text.TextUtils

class LinkMsgHelper {
    companion object {
        const val STATUS_NORMAL: Int = 0 // 正常状态
        const val STATUS_PARSING: Int = -1 // 解析中
        const val STATUS_PARSE_FAIL: Int = -2 // 解析失败
        fun getStatusFromDB(data3: String?): Int {
            return if (!TextUtils.isEmpty(data3)) {
                // Non-numeric text throws NumberFormatException; "-2" gives STATUS_PARSE_FAIL.
                data3!!.toInt()
            } else {
                0
            }
        }
    }
}
