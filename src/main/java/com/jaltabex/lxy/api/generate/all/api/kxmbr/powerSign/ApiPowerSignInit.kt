/*
 * Describes the sign-in init call as a Request with one flag, a Response wrapping a nullable Data,
 * and companion constants for the HTTP method and path. A caller fills Request, sends it as POST
 * to PATH, and reads the reply through Response.data. Every field starts at zero, false or null,
 * so a value left unset reads the same as a real zero.
 */
package com.jaltabex.lxy.api.generate.all.api.kxmbr.powerSign

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD
import com.jaltabex.tk.kernel.jvm.Json

/**
 * 自动生成的接口代码，对应服务端的 "/kxmbr/power/sign/init" 接口。
 */
class ApiPowerSignInit {
    /**
     * 自动生成的请求参数。
     */
    class Request {
        /**
         * 是否点击过红点
         */
        @Keep
        var clickRedFlag: Boolean = false
    }
    
    /**
     * 自动生成的响应数据。
     */
    class Response {
        /**
         * Stays null until assigned, so check it before reading the sign-in status, days or list.
         */
        @Keep
        var data: Data? = null
        
        /**
         * 自动生成的数据实体类，调用 [toString] 可以获取可读性好的 json 描述。
         */
        open class Data {
            /**
             * 当前签到状态
             */
            @Keep
            var currentSignStatus: Int = 0

            /**
             * 签到天数
             */
            @Keep
            var contDays: Int = 0

            /**
             * 签到期总权力值
             */
            @Keep
            var totalPower: Long = 0

            /**
             * 下次签到时间
             */
            @Keep
            var nextSignTime: Long = 0

            /**
             * 下次签到时间戳
             */
            @Keep
            var nextSignTs: Long = 0

            /**
             * 是否显示红点
             */
            @Keep
            var showRedFlag: Boolean = false

            /**
             * 签到展示数据
             */
            @Keep
            var showSignData: List<PowerSignData>? = null

            @Keep
            var cts: Long = 0L


            /**
             * The prefix comes from Data::class, not the runtime class, so a subclass of this open
             * class still prints as Data.
             */
            override fun toString(): String {
                return "${Data::class.simpleName}: ${Json.stringifyOrNull(this)}"
            }
        }
    }

    /**
     * METHOD and PATH live in the companion, so they can be read without creating a Request or
     * Response.
     */
    companion object {
        /**
         * 自动生成的接口请求 HTTP 方法。
         */
        val METHOD = HTTP_METHOD.POST
        
        /**
         * 自动生成的接口请求 URL 路径。
         */
        val PATH = """/kxmbr/power/sign/init"""
    }
}
