/*
 * Builds the HttpApi that ApiChangeTeenagerMode sends through ApiKidsModeConfig, typed on the
 * whole Response.
 */
package com.jaltabex.lxy.api.teenagermode

import com.jaltabex.lxy.api.generate.all.api.webuic.user.ApiKidsModeConfig
import com.jaltabex.lxy.permission.HttpApi
import com.jaltabex.lxy.network.apisix.AsParameters
import com.jaltabex.lxy.network.apisix.AsRequest
import com.jaltabex.tk.kernel.jvm.Codes

fun ApiChangeTeenagerMode(): HttpApi<ApiKidsModeConfig.Response, ApiKidsModeConfig.Request, AsParameters, AsRequest> {
    return HttpApi(
        ApiKidsModeConfig.Request(),
        AsParameters(),
        AsRequest().apply {
            path = ApiKidsModeConfig.PATH
            method = ApiKidsModeConfig.METHOD
            // Server result code 2201 is paired with Codes.USER_PWS_ERROR, and no other code is
            // mapped here.
            codeMapping.putAll(
                mapOf(
                    2201 to Codes.USER_PWS_ERROR
                )
            )
        }
    )
}
