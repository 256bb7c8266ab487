/*
 * Describes the POST tag-update call, whose Request sends a list of sub-tag keys and whose
 * Response reads no fields.
 */
package com.jaltabex.lxy.api.generate.all.api.webuic.userTag

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD

/*
 * 标签更新
 * @see Request
 * @see Response
 */
@Suppress("DuplicatedCode", "ClassName", "unused")
class ApiUserTagUpdate {
    companion object {
        val PATH = "/webuic/tag/update.json"
        val METHOD = HTTP_METHOD.POST
    }

    class Request {
        @Keep
        var subTagKeys: List<String>? = null
    }

    class Response {

    }
}
