/*
 * Describes the Android device registration call. The companion holds the endpoint path and the
 * POST method. Request carries the device fields for the call, and each one defaults to an empty
 * string. Response declares no fields.
 */
package com.jaltabex.lxy.api.generate.all.api.ympns.register

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD

class ApiDeviceOneRegister {
    companion object {
        val PATH = "/ympns/register/android"
        val METHOD = HTTP_METHOD.POST
    }

    class Request {
        /**
         * 系统版本
         */
        @Keep
        var osVersion: String = ""

        /**
         * 应用标识
         */
        @Keep
        var domain: String = ""

        /**
         * 操作系统
         */
        @Keep
        var osType: String = ""

        /**
         * 设备型号
         */
        @Keep
        var deviceModel: String = ""

        /**
         * 设备唯一标识
         */
        @Keep
        var ptoken: String = ""

        /**
         * 来源操作系统类型
         */
        @Keep
        var sourceOsType: String = ""

        /**
         * 真实的制造商
         */
        @Keep
        var realManufacturer: String = ""

        /**
         * 制造商
         */
        @Keep
        var manufacturer: String = ""
    }

    class Response
}
