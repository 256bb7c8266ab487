/*
 * Builds a new HttpApi for the ApiDeviceOneRegister call. It pairs a default Request and an empty
 * AsParameters with an AsRequest that carries the generated PATH, and it is typed on the whole
 * Response.
 */
package com.jaltabex.lxy.api.thirdpush

import com.jaltabex.lxy.api.generate.all.api.ympns.register.ApiDeviceOneRegister
import com.jaltabex.lxy.permission.HttpApi
import com.jaltabex.lxy.network.apisix.AsParameters
import com.jaltabex.lxy.network.apisix.AsRequest

fun uploadPushToken(): HttpApi<ApiDeviceOneRegister.Response, ApiDeviceOneRegister.Request, AsParameters, AsRequest> {
    return HttpApi(
        ApiDeviceOneRegister.Request(),
        AsParameters(),
        AsRequest().apply {
            path = ApiDeviceOneRegister.PATH
        }
    )
}
