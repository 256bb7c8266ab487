/*
 * Builds the square inbox query descriptor, putting the caller's lastVersion into the request
 * body. No timeout is set here, so AsRequest keeps its own default.
 */
package com.jaltabex.lxy.api.dynamic

import com.jaltabex.lxy.api.generate.all.api.bff.square.ApiSquareInboxQuery
import com.jaltabex.lxy.permission.HttpApi
import com.jaltabex.lxy.network.apisix.AsParameters
import com.jaltabex.lxy.network.apisix.AsRequest

fun apiSquareListQuery(lastVersion: Long) = HttpApi<ApiSquareInboxQuery.Response.Data, ApiSquareInboxQuery.Request, AsParameters, AsRequest>(
    ApiSquareInboxQuery.Request().apply {
        // The this qualifier is required because the parameter shadows the request's property
        // inside apply, and a bare name would refer to the read-only parameter.
        this.lastVersion = lastVersion
    },
    AsParameters(),
    AsRequest().apply {
        path = ApiSquareInboxQuery.PATH
        method = ApiSquareInboxQuery.METHOD
    }
)
