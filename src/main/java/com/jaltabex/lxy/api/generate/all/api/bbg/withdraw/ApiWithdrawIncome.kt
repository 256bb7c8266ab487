/*
 * Describes a POST call to /bbg/withdraw/income. Request sends an amount and a priority, and
 * Response wraps an optional Data that holds a single optional WithdrawInfo.
 */
package com.jaltabex.lxy.api.generate.all.api.bbg.withdraw

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD
import com.jaltabex.tk.kernel.jvm.Json

class ApiWithdrawIncome {
    companion object {
        /** api 请求 path */
        val PATH = "/bbg/withdraw/income"
        /** 请求方法 */
        val METHOD = HTTP_METHOD.POST
    }

    class Request(
        @Keep
        var amount: Long = 0,
        @Keep
        var priority: Int = 0,
    )

    /** 接口返回类型 */
    class Response internal constructor(
        @Keep
        open var data: Data? = null,
    ) {
        open class Data(
            @Keep
            var withdrawInfo: com.jaltabex.lxy.api.generate.all.api.bbg.withdraw.WithdrawInfo? = null,
        ) {
            /**
             * Yields the simple class name, a colon and whatever Json.stringifyOrNull returns for
             * this Data.
             */
            override fun toString(): String {
                return "${Data::class.simpleName}: ${Json.stringifyOrNull(this)}"
            }
        }
    }
}
