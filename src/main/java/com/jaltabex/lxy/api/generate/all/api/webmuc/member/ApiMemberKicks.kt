/*
 * Batch form of ApiMemberKick: uids replaces uid, and addBlackList is a nullable YesOrNoType
 * instead of an Int, defaulting to null.
 */
package com.jaltabex.lxy.api.generate.all.api.webmuc.member

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD

/**
 * 群成员 踢出群成员（批量）
 */
class ApiMemberKicks {

    companion object {
        val PATH = "/room/kicks"
        val METHOD = HTTP_METHOD.POST
    }

    class Request {
        @Keep
        var roomId: Long = 0

        @Keep
        var uids: List<Long>? = null

        /**
         * 是否拉黑
         */
        @Keep
        var addBlackList: YesOrNoType? = null
    }

    class Response(

    )
}
