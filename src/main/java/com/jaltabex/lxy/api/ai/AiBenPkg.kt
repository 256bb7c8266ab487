/*
 * Builds HttpApi requests for an AI agent's benefit packages and for the resources inside one
 * package. The ids arrive as arguments and are written into the generated Request before the route
 * constants are applied.
 */
package com.jaltabex.lxy.api.ai

import com.jaltabex.lxy.api.generate.all.api.kxai.benefitPkg.ApiAiBenPkgList
import com.jaltabex.lxy.api.generate.all.api.kxai.benefitPkg.ApiAiBenPkgResList
import com.jaltabex.lxy.permission.HttpApi
import com.jaltabex.lxy.network.apisix.AsParameters
import com.jaltabex.lxy.network.apisix.AsRequest

fun apiAiBenPkgList(
    aiUid: String
) = HttpApi<ApiAiBenPkgList.Response.Data, ApiAiBenPkgList.Request, AsParameters, AsRequest>(
    ApiAiBenPkgList.Request().apply {
        aid = aiUid
    },
    AsParameters(),
    AsRequest().apply {
        path = ApiAiBenPkgList.PATH
        method = ApiAiBenPkgList.METHOD
    }
)

fun apiAiBenPkgResList(
    aiUid: String,
    benId : String
) = HttpApi<ApiAiBenPkgResList.Response.Data, ApiAiBenPkgResList.Request, AsParameters, AsRequest>(
    ApiAiBenPkgResList.Request().apply {
        aid = aiUid
        // The parameter benId shadows the Request property inside apply, so this.benId is needed;
        // a bare benId = benId would try to reassign the read-only parameter and fail to compile.
        this.benId = benId
    },
    AsParameters(),
    AsRequest().apply {
        path = ApiAiBenPkgResList.PATH
        method = ApiAiBenPkgResList.METHOD
    }
)
