/*
 * Models the paged POST to /friend/appliedList.json. The Request carries a page number. The reply
 * nests a nullable Data, which holds a nullable list of AppliedInfo plus a continueFlag. Each
 * AppliedInfo.rid is the value ApiFriendAgree.Request.rid takes.
 */
package com.jaltabex.lxy.api.generate.all.api.webfriend.friend

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD
import com.jaltabex.tk.kernel.jvm.Json

class ApiFriendApplied {

    class Request {

        @Keep
        var page: Int = 0
    }

    class Response {

        /**
         * Nullable, as is appliedInfo, so callers handle both being null before iterating.
         */
        @Keep
        var data: Data? = null

        open class Data {

            @Keep
            var appliedInfo: List<AppliedInfo>? = null

            @Keep
            var continueFlag: Int = 0

            /**
             * Both timestamps are in seconds, so multiply by 1000 before comparing with
             * System.currentTimeMillis(); for example, 90 becomes 90_000.
             */
            open class AppliedInfo {

                /**
                 * 申请的过期时间戳，单位秒
                 */
                @Keep
                var applyExpireSec: Long = 0L

                /**
                 * 申请的时间戳，单位秒
                 */
                @Keep
                var applyTime: Long = 0L

                /**
                 * 申请时的"渠道"参数
                 */
                @Keep
                var sourceType: Int = 0

                /**
                 * 申请时的"具体渠道"参数
                 */
                @Keep
                var subType: Int = 0

                @Keep
                var user: UserInfo? = null

                /**
                 * 申请的唯一标识
                 */
                @Keep
                var rid: String = ""

                /**
                 * 申请信息，用户手机上可以展示
                 */
                @Keep
                var info: String = ""

                /**
                 * Prints "AppliedInfo: " followed by Json.stringifyOrNull of this object.
                 */
                override fun toString(): String = "${AppliedInfo::class.simpleName}: ${Json.stringifyOrNull(this)}"
            }

            /**
             * The label comes from the Data class literal, not the runtime class, so a subclass of
             * this open class still prints "Data: " before the JSON.
             */
            override fun toString(): String = "${Data::class.simpleName}: ${Json.stringifyOrNull(this)}"
        }
    }

    companion object {
        val METHOD = HTTP_METHOD.POST
        val PATH = "/friend/appliedList.json"
    }
}
