/*
 * Describes the v3 want2know POST call, whose Request adds gender and index to source and
 * md5Phone. Its Response Data returns a TopInfo, a RecommendGroup list and a Want2KnowUser list,
 * an optional MbtiInfo, and several Int counters and flags alongside nextIndex.
 */
package com.jaltabex.lxy.api.generate.all.api.contact.d2

import androidx.annotation.Keep
import com.jaltabex.lxy.api.generate.all.api.weblbs.lbs.TopInfo
import com.jaltabex.lxy.permission.HTTP_METHOD
import com.jaltabex.tk.kernel.jvm.Json

class ApiWant2KnowRecV3 {
    companion object {
        val PATH = "/contact/d2/v3/want2know.json"

        val METHOD = HTTP_METHOD.POST
    }

    class Request {
        @Keep
        var source: Int = 0

        @Keep
        var gender: Int = 0

        @Keep
        var index: Int = 0

        @Keep
        var md5Phone: String = ""
    }

    class Response {
        open class Data {
            @Keep
            var topInfo: TopInfo? = null

            @Keep
            var groups: List<RecommendGroup>? = null

            @Keep
            var users: List<Want2KnowUser>? = null

            /**
             * These counters and flags are plain Ints that start at 0, so a zero here cannot be
             * told apart from a value the reply never set.
             */
            @Keep
            var addRemainingCount: Int = 0

            @Keep
            var genderAlertFlag: Int = 0

            @Keep
            var continueFlag: Int = 0

            @Keep
            var nextIndex: Int = 0

            @Keep
            var selectedTagCount: Int = 0

            @Keep
            var mbtiInfo: MbtiInfo? = null

            override fun toString(): String {
                return Data::class.simpleName + ": " + Json.stringifyOrNull(this)
            }
        }
        
        @Keep
        var data: Data? = null
    }
}
