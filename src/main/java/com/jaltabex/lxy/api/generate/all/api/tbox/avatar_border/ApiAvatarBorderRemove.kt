/*
 * Declares the avatar border remove call, a POST keyed by the same per-user idxId as the recycle
 * and use calls, with an empty response type.
 */
package com.jaltabex.lxy.api.generate.all.api.tbox.avatar_border

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD

/**
 * 移除头像框
 */
class ApiAvatarBorderRemove {
    companion object {
        val PATH: String = "/tbox/avatar/border/remove"
        val METHOD: HTTP_METHOD = HTTP_METHOD.POST
    }

    class Request {
        /**
         * 装扮项针对于用户的唯一ID
         */
        @field:Keep
        var idxId: Long = 0
    }

    class Response
}
