/*
 * Builds HttpApi descriptors for the like call, which carries a caller-given uid and op, and for
 * the list call, which is typed on Response.Data.
 */
package com.jaltabex.lxy.api.tinder

import com.jaltabex.lxy.api.generate.all.api.kxai.tinder.ApiTinderLike
import com.jaltabex.lxy.api.generate.all.api.kxai.tinder.ApiTinderList
import com.jaltabex.lxy.permission.HttpApi
import com.jaltabex.lxy.network.apisix.AsParameters
import com.jaltabex.lxy.network.apisix.AsRequest

fun apiTinderLike(
    uid: String,
    op: String
): HttpApi<ApiTinderLike.Response, ApiTinderLike.Request, AsParameters, AsRequest> {
    return HttpApi(
        ApiTinderLike.Request().apply {
            // The this. prefix is needed because the parameters uid and op shadow the Request
            // properties inside apply. A bare uid = uid would try to assign to the read-only
            // parameter, and Kotlin rejects that.
            this.uid = uid
            this.op = op
        },
        AsParameters(),
        AsRequest().apply {
            path = ApiTinderLike.PATH
            method = ApiTinderLike.METHOD
        }
    )
}

fun apiTinderList(): HttpApi<ApiTinderList.Response.Data, ApiTinderList.Request, AsParameters, AsRequest> {
    return HttpApi(
        ApiTinderList.Request(),
        AsParameters(),
        AsRequest().apply {
            path = ApiTinderList.PATH
            method = ApiTinderList.METHOD
        }
    )
}
