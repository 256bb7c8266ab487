/*
 * Describes the POST call to /aiAgent/mbti/result, which takes an empty Request and returns the
 * finished profile: avatar, nickname, type value, role text, matching avatars, sex and four
 * dimension flags.
 */
package com.jaltabex.lxy.api.generate.all.api.kxai.mbti

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD
import com.jaltabex.tk.kernel.jvm.Json

/**
 * 获取mbti结果
 *
 */
class ApiAiMbtiResult {
    companion object {
        /**
         * 路由
         */
        val PATH = "/aiAgent/mbti/result"
        /**
         * 方法
         */
        val METHOD = HTTP_METHOD.POST
    }

    class Request

    class Response {
        @Keep
        var data: Data? = null

        /**
         * Each of jpVal, eiVal, snVal and tfVal is a 0 or 1 flag for one dimension, as the field
         * notes give them. All four start at 0, so a reply that omits them reads as the 0 side of
         * each pair; for example, eiVal 0 means introverted. soulMate stays null rather than empty
         * when it is absent.
         */
        open class Data {
            /**
             * 头像地址
             */
            @Keep
            var headIconUrl: String = ""
            /**
             * 昵称
             */
            @Keep
            var nickName: String = ""
            /**
             * mbti 结果值val:
             */
            @Keep
            var value: String = ""
            /**
             * 角色
             */
            @Keep
            var role: String = ""
            /**
             * 描述
             */
            @Keep
            var detailed: String = ""
            /**
             * 同类角色头像地址
             */
            @Keep
            var soulMate: List<String>? = null
            /**
             * 性别 0-保密;1-男;2-女
             */
            @Keep
            var sex: Int = 0
            /**
             * 规律维度0-感性；1-理性
             */
            @Keep
            var jpVal: Int = 0
            /**
             * 内外向维度0-内向；1-外向
             */
            @Keep
            var eiVal: Int = 0
            /**
             * 思维方式维度0-感觉；1-直觉
             */
            @Keep
            var snVal: Int = 0
            /**
             * 人格倾向维度 0-思考;1-情感
             */
            @Keep
            var tfVal: Int = 0

            override fun toString(): String {
                return Data::class.simpleName + ": " + Json.stringifyOrNull(this)
            }
        }
    }
}
