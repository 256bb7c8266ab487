/*
 * Defines the screen menu call: its POST method, its path, a Request that carries updateInfo, and
 * a Response whose data nests tabs, groups, items and skin settings. The data field starts as
 * null.
 */
package com.jaltabex.lxy.api.generate.all.api.screenca.screenca

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD
import com.jaltabex.tk.kernel.jvm.Json

class ApiGetScreenMenu {
    companion object {
        val METHOD = HTTP_METHOD.POST
        val PATH = "/screen/menu.get"
    }

    class Request : Any() {


        // 更新信息
        @Keep
        var updateInfo: String = ""
    }


    class Response : Any() {

        // tab
        @Keep
        var data: Data? = null

        open class Data : Any() {
            // 底部tab集合
            @Keep
            var content: List<Tabs>? = null

            // 换肤信息
            @Keep
            var skinConfig: SkinSettingResponse? = null

            // 更新信息
            @Keep
            var updateInfo: String = ""

            override fun toString(): String {
                // Puts the class name in front of the JSON form, so the text starts with Data: and
                // then the JSON.
                return "${Data::class.simpleName}: ${Json.stringifyOrNull(this)}"
            }
        }
    }
}
