/*
 * Describes the POST call to /friend/add.json. Callers fill a Request and send it to PATH with
 * METHOD. The Response class declares no fields.
 */
package com.jaltabex.lxy.api.generate.all.api.webfriend.friend

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD

class ApiFriendAdd {

    class Request {

        /**
         * 被申请者用户id
         */
        @Keep
        var fuid: Long = 0L

        /**
         * 来源渠道
         */
        @Keep
        var sourceType: Int = 0

        /**
         * 来源渠道具体
         */
        @Keep
        var subType: Int = 0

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
         * 申请时的曝光id
         */
        @Keep
        var fexid: String = ""

        /**
         * 备注名
         */
        @Keep
        var remarkName: String = ""
    }

    class Response

    companion object {
        val METHOD = HTTP_METHOD.POST
        val PATH = "/friend/add.json"
    }
}
