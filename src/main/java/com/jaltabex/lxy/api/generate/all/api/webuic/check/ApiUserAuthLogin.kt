package com.jaltabex.lxy.api.generate.all.api.webuic.check

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD

class ApiUserAuthLogin {
    companion object {
        val PATH = "/webuic/auth/auth_login.json"
        val METHOD = HTTP_METHOD.POST
    }
    class Request {
        /**
         * Every field is a String, including flags such as platform, autoLogin and appList, so
         * values like 1 or true must be passed as text. Unset fields stay empty strings, never
         * null.
         */
        @Keep
        var authKey: String = ""

        @Keep
        var channelId: String = ""       // 渠道号
        @Keep
        var deviceId: String = ""        // 设备ID IMSI+Android+机型
        @Keep
        var did: String = ""             // 设备ID
        @Keep
        var platform: String = ""        // 客户端平台  1Android 2IOS
        @Keep
        var versionCode: String = ""     // 版本号
        @Keep
        var sourceWay: String = ""    //渠道平台使用
        @Keep
        var imei: String = ""// imei   当前手机的imei号
        @Keep
        var mac: String = ""// 无线网mac地址
        @Keep
        var dhid: String = ""// deviceId的md5
        @Keep
        var autoLogin: String = ""// 自动登录标识  是否是自动登录 true 是  false 否
        @Keep
        var idfa: String = ""// idfa  此设备IDFA
        @Keep
        var idfv: String = ""// idfv  此设备IDFV
        @Keep
        var hashKey: String = ""// 与deviceId相同
        @Keep
        var sdid: String = ""
        @Keep
        var appList: String = ""// 手机安装app列表 0不上传 1上传
        @Keep
        var dfp: String = ""// 同盾指纹id
        @Keep
        var td: String = ""// Talkingdata 设备ID
        @Keep
        var ta: String = ""// ThinkingData 用户 ID
        @Keep
        var oneId: String = ""// 菊风的用户唯一标识
        @Keep
        var oaid: String = ""// 安卓OAID
        @Keep
        var androidId: String = "" // androidID 安卓手机的ID

    }

    class Response {
        /**
         * data starts null and must be null-checked before use.
         */
        @Keep
        var data: LoginResult? = null
    }
}
