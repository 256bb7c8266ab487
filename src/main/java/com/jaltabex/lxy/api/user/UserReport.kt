/*
 * Builds a new HttpApi for the user report endpoint from a default ApiUserReport request and an
 * empty AsParameters, taking the path and method from the descriptor.
 */
package com.jaltabex.lxy.api.user

import com.jaltabex.lxy.api.generate.all.api.weblbs.lbs.ApiUserReport
import com.jaltabex.lxy.permission.HttpApi
import com.jaltabex.lxy.network.apisix.AsParameters
import com.jaltabex.lxy.network.apisix.AsRequest

fun apiUserReport() = HttpApi<ApiUserReport.Response, ApiUserReport.Request, AsParameters, AsRequest>(
        ApiUserReport.Request(),
        AsParameters(),
        AsRequest().apply {
            this.path = ApiUserReport.PATH
            this.method = ApiUserReport.METHOD
        },
)
