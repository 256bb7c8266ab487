/*
 * Describes the POST call to /kxai/portrait/list: an empty Request, and a Response whose optional
 * Data holds the selected portrait id and the portrait list.
 */
package com.jaltabex.lxy.api.generate.all.api.kxai.landpage

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD
import com.jaltabex.tk.kernel.jvm.Json

/**
 * 获取头像列表
 *
 */
class ApiAiPortraitList {
    companion object {
        /**
         * 路由
         */
        val PATH = "/kxai/portrait/list"
        /**
         * 方法
         */
        val METHOD = HTTP_METHOD.POST
    }

    class Request

    class Response {
        @Keep
        var data: Data? = null

        open class Data {
            /**
             * 用户选择的头像id
             */
            @Keep
            var selectedId: String = ""
            /**
             * 头像列表
             */
            @Keep
            var portraits: List<AiPortrait>? = null

            /**
             * Uses Data::class rather than this::class, so a subclass still prints the name Data
             * before its JSON text.
             */
            override fun toString(): String {
                return Data::class.simpleName + ": " + Json.stringifyOrNull(this)
            }
        }
    }
}
