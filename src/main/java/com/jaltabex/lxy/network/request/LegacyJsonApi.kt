/*
 * Pairs a JSON model with its legacy request and a new AsParameters gateway, so both can be
 * handled as an IHttpApi.
 */
package com.jaltabex.lxy.network.request

import com.jaltabex.lxy.permission.IHttpApi
import com.jaltabex.lxy.network.apisix.AsParameters
import org.json.JSONObject

internal class LegacyJsonApi(
    override val model: JSONObject,
    override val request: LegacyJsonHttpRequest
) : IHttpApi {
    override val gateway = AsParameters()
}
