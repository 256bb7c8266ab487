/*
 * Declares a POST endpoint that updates basic user info. The Request sends uid, sex and birthday,
 * all as Strings that default to empty, and the Response has no fields.
 */
package com.jaltabex.lxy.api.generate.all.api.webuic.userInfo

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD

// 更新用户基本信息
class ApiSexUpdate {
    companion object {
        val PATH = "/webuic/user/update/info"

        val METHOD = HTTP_METHOD.POST
    }

    /**
     * 请求入参 JavaBean
     */
    class Request {
        /**
         * 用户ID
         */
        @Keep
        var uid: String = ""

        /**
         * 性别
         */
        @Keep
        var sex: String = ""

        /**
         * 生日
         */
        @Keep
        var birthday: String = ""
    }

    /**
     * 返回值 JavaBean
     */
    class Response {
    }
}
