/*
 * Describes a POST call to /bbg/withdraw/gold whose Request and Response both carry no fields.
 */
package com.jaltabex.lxy.api.generate.all.api.bbg.withdraw

import com.jaltabex.lxy.permission.HTTP_METHOD

class ApiWithdrawGold {
    companion object {
        /** api 请求 path */
        val PATH = "/bbg/withdraw/gold"
        /** 请求方法 */
        val METHOD = HTTP_METHOD.POST
    }

    class Request(
    )

    class Response(
    )
}
