/*
 * Describes a GET endpoint at PATH with an empty Request, returning one RecommendLte in data,
 * which starts as null.
 */
package com.jaltabex.lxy.api.generate.all.api.lterec.letrec

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD

class ApiLteRecPull {
    companion object {
        val PATH = "/recommend/lte/pull.json"
        val METHOD = HTTP_METHOD.GET
    }

    class Request {}

    class Response {
        @Keep
        var data: RecommendLte? = null
    }
}
