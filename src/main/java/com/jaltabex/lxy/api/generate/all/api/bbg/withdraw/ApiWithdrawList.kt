/*
 * Describes a paged POST call to /bbg/withdraw/list. Response wraps an optional Data whose list of
 * WithdrawInfo records may itself be null.
 */
package com.jaltabex.lxy.api.generate.all.api.bbg.withdraw

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD
import com.jaltabex.tk.kernel.jvm.Json

class ApiWithdrawList {
    companion object {
        /** api 请求 path */
        val PATH = "/bbg/withdraw/list"
        /** 请求方法 */
        val METHOD = HTTP_METHOD.POST
    }

    /**
     * Both page fields default to 0, so a Request built with no arguments sends page 0 with size
     * 0.
     */
    class Request(
        @Keep
        var pageNum: Long = 0,
        @Keep
        var pageSize: Long = 0,
    )

    /** 接口返回类型 */
    class Response internal constructor(
        @Keep
        open var data: Data? = null,
    ) {
        open class Data(
            @Keep
            var withdrawInfoList: List<com.jaltabex.lxy.api.generate.all.api.bbg.withdraw.WithdrawInfo>? = null,
        ) {
            /**
             * Yields the class name followed by the JSON text of this Data.
             */
            override fun toString(): String {
                return "${Data::class.simpleName}: ${Json.stringifyOrNull(this)}"
            }
        }
    }
}
