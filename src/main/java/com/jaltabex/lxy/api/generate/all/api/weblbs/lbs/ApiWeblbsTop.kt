/*
 * Describes a POST endpoint at the top path, with a request that has no fields and a response
 * holding one TopInfo.
 */
package com.jaltabex.lxy.api.generate.all.api.weblbs.lbs

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD

class ApiWeblbsTop {
    companion object {
        val METHOD = HTTP_METHOD.POST
        val PATH = "/weblbs/top.json"
    }

    class Request {
    }

    class Response {
        @Keep
        var data: TopInfo? = null
    }
}
