/*
 * Describes a POST call with an empty request that returns the current user's profile. The reply's
 * data maps onto Data, which extends UserProp with phone, mode, real-name details, media lists,
 * mood and tags. Response.data stays null unless the reply fills it, and Data.toString shows the
 * object as JSON.
 */
package com.jaltabex.lxy.api.generate.all.api.webuic.user

import androidx.annotation.Keep

import com.jaltabex.lxy.api.generate.all.api.webuic.mood.UserMood
import com.jaltabex.lxy.api.generate.all.api.webuic.userTag.UserSubTag
import com.jaltabex.lxy.permission.HTTP_METHOD
import com.jaltabex.tk.kernel.jvm.Json

class ApiUserProfile {
    companion object {
        val PATH = "/user/profile.json"
        val METHOD: HTTP_METHOD = HTTP_METHOD.POST

    }

    class Request {
    }

    class Response {
        /**
         * This is null until the reply sets it, so every read of the profile goes through a null
         * check.
         */
        @Keep
        var data: Data? = null

        open class Data : UserProp() {
            @Keep
            var carData: String = ""

            @Keep
            var exid: String = ""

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
            var mode: Int = 0

            @Keep
            var mood: UserMood? = null

            @Keep
            var phone: String = ""

            @Keep
            var photoWallList: List<PhotoWall>? = null

            @Keep
            var rankUserCount: Long = 0

            @Keep
            var riskLevel: Int = 0

            /**
             * It is nullable, so a reply without real-name details leaves it null.
             */
            @Keep
            var userRealNameDO: UserRealNameDO? = null

            @Keep
            var userTagList: List<UserSubTag>? = null

            /**
             * The prefix always reads "Data" because the class reference is fixed, and a null JSON
             * result prints as "Data: null".
             */
            override fun toString(): String {
                return "${Data::class.simpleName}: ${Json.stringifyOrNull(this)}"
            }
        }
    }
}
