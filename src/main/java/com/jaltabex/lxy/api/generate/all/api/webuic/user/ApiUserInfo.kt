/*
 * Describes a POST call that asks for one user's info by fuid and fexid. The reply's data object
 * maps onto Data, which adds counts, media lists, mood and tags to the fields inherited from
 * UserProp. Response.data stays null unless the reply fills it, so callers check it before use.
 * Data.toString shows the object as JSON.
 */
package com.jaltabex.lxy.api.generate.all.api.webuic.user

import androidx.annotation.Keep

import com.jaltabex.lxy.api.generate.all.api.webuic.mood.UserMood
import com.jaltabex.lxy.api.generate.all.api.webuic.userTag.UserSubTag
import com.jaltabex.lxy.permission.HTTP_METHOD
import com.jaltabex.tk.kernel.jvm.Json

class ApiUserInfo {
    companion object {
        val PATH = "/user/user_info.json"
        val METHOD: HTTP_METHOD = HTTP_METHOD.POST

    }

    class Request {
        /**
         * Both identifiers default to empty strings, so an unset one is sent as "".
         */
        @Keep
        var fuid: String = ""

        @Keep
        var fexid: String = ""
    }

    class Response {
        @Keep
        var data: Data? = null

        open class Data : UserProp() {
            @Keep
            var carData: String = ""

            @Keep
            var exid: String = ""

            /**
             * These list fields and mood are nullable, so an absent value stays null rather than
             * becoming an empty list.
             */
            @Keep
            var feedsImageList: List<FeedsImage>? = null

            @Keep
            var giftCount: Long = 0

            @Keep
            var initedTime: Long = 0

            @Keep
            var likeTotalCount: Long = 0

            @Keep
            var md5Phone: String = ""

            @Keep
            var mood: UserMood? = null

            @Keep
            var photoWallList: List<PhotoWall>? = null

            @Keep
            var rankUserCount: Long = 0

            @Keep
            var riskLevel: Int = 0

            @Keep
            var unReadVisitedCount: Long = 0

            @Keep
            var userTagList: List<UserSubTag>? = null

            @Keep
            var visitedCount: Long = 0

            /**
             * Data::class is resolved at compile time, so even a subclass instance prints the
             * "Data" prefix. If stringifyOrNull returns null, the text reads "Data: null".
             */
            override fun toString(): String {
                return "${Data::class.simpleName}: ${Json.stringifyOrNull(this)}"
            }
        }
    }
}
