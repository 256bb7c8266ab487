/*
 * Declares the avatar border recycle call, a POST that sends one idxId and expects no response
 * fields.
 */
package com.jaltabex.lxy.api.generate.all.api.tbox.avatar_border

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD

/**
 * 回收头像框（碎片）
 */
class ApiAvatarBorderRecycle {
    companion object {
        val PATH: String = "/tbox/avatar/border/recycle"
        val METHOD: HTTP_METHOD = HTTP_METHOD.POST
    }

    /**
     * idxId names the user's own copy of an item, not the catalogue itemId sent by buy-and-use.
     */
    class Request {
        /**
         * 装扮项针对于用户的唯一ID
         */
        @field:Keep
        var idxId: Long = 0
    }

    class Response
}
