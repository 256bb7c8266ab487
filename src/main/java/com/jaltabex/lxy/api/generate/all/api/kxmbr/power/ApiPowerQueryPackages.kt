/*
 * Describes a POST endpoint at PATH that takes payPlatform and promoteCode. Inside its nullable
 * data it returns the current time, a nullable list of PowerPackage entries, a promoteCodeCount
 * and a surplusPower value. currentTime and surplusPower are Long, while the count is an Int.
 */
package com.jaltabex.lxy.api.generate.all.api.kxmbr.power

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD
import com.jaltabex.tk.kernel.jvm.Json

class ApiPowerQueryPackages {
    /**
     * 获取列出算力套餐
     * /kxmbr/power/queryPackages
     * post
     */
    companion object {
        val PATH:String = "/kxmbr/power/queryPackages"
        val METHOD: HTTP_METHOD = HTTP_METHOD.POST
    }

    class Response {
        @Keep
        var data: Data? = null
        open class Data {
            @Keep
            var currentTime: Long = 0
            @Keep
            var packages: List<PowerPackage>? = null
            @Keep
            var promoteCodeCount: Int = 0
            @Keep
            var surplusPower: Long = 0
            override fun toString(): String {
                return Data::class.simpleName + ": " + Json.stringifyOrNull(this)
            }
        }
    }

    /**
     * Both request strings default to empty, so an unset value stays an empty string rather than
     * null.
     */
    class Request {
        @Keep
        var payPlatform: String = ""
        @Keep
        var promoteCode: String = ""
    }
}
