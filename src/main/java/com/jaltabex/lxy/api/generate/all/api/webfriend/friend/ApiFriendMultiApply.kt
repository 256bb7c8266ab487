/*
 * POST to /friend/multi_apply.json that sends one application to several users at once. A single
 * sourceType, info and remarkName are shared by all of them. The Response declares no fields.
 */
package com.jaltabex.lxy.api.generate.all.api.webfriend.friend

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD

class ApiFriendMultiApply {

    /**
     * fuids, subTypes and fexids are parallel comma-separated lists matched by position. For
     * example, fuids "11,22" with subTypes "3,4" pairs user 11 with 3 and user 22 with 4, so keep
     * the lists in the same order and count.
     */
    class Request {

        /**
         * 来源渠道
         */
        @Keep
        var sourceType: Int = 0

        /**
         * 申请设备id
         */
        @Keep
        var sdid: String = ""

        /**
         * 申请设备类型
         */
        @Keep
        var td: String = ""

        /**
         * 申请设备品牌，例如华为
         */
        @Keep
        var ta: String = ""

        /**
         * 被申请者用户id列表，逗号分割
         */
        @Keep
        var fuids: String = ""

        /**
         * 申请信息
         */
        @Keep
        var info: String = ""

        /**
         * 来源渠道，与fuids一一对应，逗号分割
         */
        @Keep
        var subTypes: String = ""

        /**
         * 申请时的曝光id，与fuids对应，逗号分割
         */
        @Keep
        var fexids: String = ""

        /**
         * 申请时的备注
         */
        @Keep
        var remarkName: String = ""
    }

    class Response

    companion object {
        val METHOD = HTTP_METHOD.POST
        val PATH = "/friend/multi_apply.json"
    }
}
