/*
 * Describes a POST call that sends a user's configuration values to the config endpoint and
 * expects a response with no fields.
 */
package com.jaltabex.lxy.api.generate.all.api.webuic.user

import androidx.annotation.Keep

import com.jaltabex.lxy.permission.HTTP_METHOD

class ApiUserConfig {
    companion object {
        val PATH = "/user/config.json"
        val METHOD: HTTP_METHOD = HTTP_METHOD.POST

    }

    class Request {
        /**
         * Every request field starts at 0 and keeps that value unless the caller assigns it before
         * sending.
         */
        @Keep
        var createTime: Long = 0

        @Keep
        var kidsModeCfg: Int = 0

        @Keep
        var privacyConfig: Int = 0

        @Keep
        var uid: Long = 0

        @Keep
        var updateTime: Long = 0
    }

    class Response {
    }
}
