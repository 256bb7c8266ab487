/*
 * POST to /friend/agree.json that accepts one friend application. The Response declares no fields.
 */
package com.jaltabex.lxy.api.generate.all.api.webfriend.friend

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD

class ApiFriendAgree {

    /**
     * rid comes from AppliedInfo.rid in ApiFriendApplied. agreeSubType defaults to 0, which is
     * neither documented value, so set it explicitly.
     */
    class Request {

        /**
         * 同意范围，值为1和2。1：同意单向的，对方来申请的；2：同意双向的，己方发起并且对方已申请的
         */
        @Keep
        var agreeSubType: Int = 0

        /**
         * 同意申请的rid，获取分页申请列表得到
         */
        @Keep
        var rid: String = ""

        /**
         * 同意时的备注
         */
        @Keep
        var remarkName: String = ""
    }

    class Response

    companion object {
        val METHOD = HTTP_METHOD.POST
        val PATH = "/friend/agree.json"
    }
}
