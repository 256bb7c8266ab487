/*
 * Describes the call that lists room categories: the Request picks the category style, and the
 * Response data holds a CateListResult.
 */
package com.jaltabex.lxy.api.generate.all.api.webmuc.room

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD

/**
 * POST /webmuc/room/cate/list
 */
class ApiRoomCateList {
    companion object {
        val PATH = "/room/cate/list"
        val METHOD = HTTP_METHOD.POST

    }

    /**
     * Left unset, cateStyle stays 0 and requests the ordinary categories.
     */
    class Request {
        /**
         * cateStyle 0-普通分类，1-其他分类
         */
        @Keep
        var cateStyle = 0

    }

    class Response {
        @Keep
        var `data`: CateListResult? = null
    }

}
