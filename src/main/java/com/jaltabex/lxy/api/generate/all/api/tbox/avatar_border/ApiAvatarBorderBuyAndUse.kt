/*
 * Declares the buy-and-use call for an avatar border: a POST carrying one itemId. Its response
 * type is empty, so a successful call returns no fields.
 */
package com.jaltabex.lxy.api.generate.all.api.tbox.avatar_border

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD

/**
 * 购买并使用
 */
class ApiAvatarBorderBuyAndUse {
    companion object {
        val PATH: String = "/tbox/avatar/border/v2/buyAndUse"
        val METHOD: HTTP_METHOD = HTTP_METHOD.POST
    }

    /**
     * itemId is the catalogue item id, unlike the per-user idxId used by the recycle, remove and
     * use calls.
     */
    class Request {
        /**
         * 装扮ID
         */
        @field:Keep
        var itemId: Long = 0
    }

    class Response
}
