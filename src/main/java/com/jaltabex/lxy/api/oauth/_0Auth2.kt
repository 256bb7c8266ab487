/*
 * Builds a new HttpApi for the OAuth2 authorize endpoint, pairing a default generated request with
 * empty AsParameters and an AsRequest routed by that endpoint's generated PATH and METHOD
 * constants.
 */
package com.jaltabex.lxy.api.oauth

import com.jaltabex.lxy.api.generate.all.api.kxsso.oauth2.ApiOAuth2Authorize
import com.jaltabex.lxy.permission.HttpApi
import com.jaltabex.lxy.network.apisix.AsParameters
import com.jaltabex.lxy.network.apisix.AsRequest

fun apiOAuth2Authorize(): HttpApi<ApiOAuth2Authorize.Response.Data, ApiOAuth2Authorize.Request, AsParameters, AsRequest> =
    HttpApi(
        ApiOAuth2Authorize.Request(),
        AsParameters(),
        AsRequest().apply {
            path = ApiOAuth2Authorize.PATH
            method = ApiOAuth2Authorize.METHOD
        }
    )
