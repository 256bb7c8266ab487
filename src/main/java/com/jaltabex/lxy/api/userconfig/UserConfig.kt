/*
 * Builds request descriptors for three configuration endpoints without sending anything. Each call
 * returns a new HttpApi that pairs an empty request object and empty AsParameters with an
 * AsRequest holding the path, HTTP method and crypto type. Callers pass the result to whatever
 * executes HttpApi instances, and the first type argument names the data the response is parsed
 * into.
 */
package com.jaltabex.lxy.api.userconfig

import com.jaltabex.lxy.api.generate.all.api.appcfg.appcfg.ApiOaidCertificateQuery
import com.jaltabex.lxy.api.manual.appconfig.DHIDConfig
import com.jaltabex.lxy.api.manual.appconfig.OpenScreenConfig
import com.jaltabex.lxy.api.manual.appconfig.OpenScreenConfigData
import com.jaltabex.lxy.config.DHIDConfigDataV2
import com.jaltabex.lxy.permission.HTTP_METHOD
import com.jaltabex.lxy.permission.HTTP_REQUEST_CRYPTO_TYPE
import com.jaltabex.lxy.permission.HttpApi
import com.jaltabex.lxy.network.apisix.AsParameters
import com.jaltabex.lxy.network.apisix.AsRequest

/**
 * Response data is typed as DHIDConfigDataV2, while the request and path come from DHIDConfig.
 */
fun getDHIDConfig(): HttpApi<DHIDConfigDataV2, DHIDConfig.Request, AsParameters, AsRequest> = HttpApi<DHIDConfigDataV2,DHIDConfig.Request,AsParameters,AsRequest>(
            DHIDConfig.Request(),
            AsParameters(),
            AsRequest().apply {
                path = DHIDConfig.PATH
                method = HTTP_METHOD.GET
                cryptoType = HTTP_REQUEST_CRYPTO_TYPE.NONE
            }
)

fun getOaidCertificateConfig(
): HttpApi<ApiOaidCertificateQuery.Response.Data, ApiOaidCertificateQuery.Request, AsParameters, AsRequest> = HttpApi<ApiOaidCertificateQuery.Response.Data,ApiOaidCertificateQuery.Request,AsParameters,AsRequest>(
            ApiOaidCertificateQuery.Request(),
            AsParameters(),
            AsRequest().apply {
                path = ApiOaidCertificateQuery.PATH
                // The method comes from the query's own METHOD constant, unlike the other two
                // builders, which fix GET.
                method = ApiOaidCertificateQuery.METHOD
                cryptoType = HTTP_REQUEST_CRYPTO_TYPE.NONE
            }
)

fun getOpenScreenConfig(
): HttpApi<OpenScreenConfigData, OpenScreenConfig.Request, AsParameters, AsRequest> = HttpApi<OpenScreenConfigData, OpenScreenConfig.Request,AsParameters,AsRequest>(
    OpenScreenConfig.Request(),
    AsParameters(),
    AsRequest().apply {
        path = OpenScreenConfig.PATH
        method = HTTP_METHOD.GET
        cryptoType = HTTP_REQUEST_CRYPTO_TYPE.NONE
    }
)
