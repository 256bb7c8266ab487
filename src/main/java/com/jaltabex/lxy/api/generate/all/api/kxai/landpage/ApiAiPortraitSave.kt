/*
 * Describes the POST call to /kxai/portrait/save, which sends a sex code and an image URL and
 * reads back the id of the portrait made from that image.
 */
package com.jaltabex.lxy.api.generate.all.api.kxai.landpage

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD
import com.jaltabex.tk.kernel.jvm.Json

/**
 * 保存自定义头像的适配结果
 *
 */
class ApiAiPortraitSave {
    companion object {
        /**
         * 路由
         */
        val PATH = "/kxai/portrait/save"
        /**
         * 方法
         */
        val METHOD = HTTP_METHOD.POST
    }

    /**
     * Both fields start as 0 and empty, so a Request whose sex is never set sends 0, which the
     * field note treats as undisclosed.
     */
    class Request {
        /**
         * 性别 0：保密（同生成用0即可） 1 男生   2 女生
         */
        @Keep
        var sex: Int = 0
        /**
         * 头像图片地址
         */
        @Keep
        var url: String = ""
    }

    class Response {
        @Keep
        var data: Data? = null

        open class Data {
            /**
             * 保存后该图片生成的头像id
             */
            @Keep
            var portraitId: String = ""

            override fun toString(): String {
                return Data::class.simpleName + ": " + Json.stringifyOrNull(this)
            }
        }
    }
}
