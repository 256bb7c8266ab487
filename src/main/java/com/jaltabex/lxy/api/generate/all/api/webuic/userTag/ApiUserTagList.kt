/*
 * Describes the POST tag-list call: Request sends no fields, and Response nests Data, whose
 * tagDict lists main tags, each holding its own sub-tags.
 */
package com.jaltabex.lxy.api.generate.all.api.webuic.userTag

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD
import com.jaltabex.tk.kernel.jvm.Json

/*
 * 标签列表
 * @see Request
 * @see Response
 */
@Suppress("DuplicatedCode", "ClassName", "unused")
class ApiUserTagList {
    companion object {
        val PATH = "/webuic/tag/list.json"
        val METHOD = HTTP_METHOD.POST
    }

    class Request {

    }

    class Response {
        @Keep
        var data: Data? = null

        open class Data {
            @Keep
            var tagDict: List<UserMainTag>? = null

            override fun toString(): String =
                    Data::class.simpleName + ": " + Json.stringifyOrNull(this)
        }
    }
}
