/*
 * Builds ready-to-send HttpApi descriptors for two endpoints. Each pairs an empty generated
 * request body and default AsParameters with an AsRequest that carries the endpoint's PATH, METHOD
 * and a 5000L timeout. The descriptor is typed on the endpoint's Response.Data, not on its full
 * Response.
 */
package com.jaltabex.lxy.api.discover

import com.jaltabex.lxy.api.generate.all.api.kxai.aiHelper.ApiAiAgentOutsideShow
import com.jaltabex.lxy.api.generate.all.api.tab.exploreTab.ApiExploreTabShow
import com.jaltabex.lxy.permission.HttpApi
import com.jaltabex.lxy.network.apisix.AsParameters
import com.jaltabex.lxy.network.apisix.AsRequest

/**
 * Because this is a getter, every read builds a new HttpApi, so changes made to one instance never
 * carry over to the next read.
 */
val discoverApiData get() = HttpApi<ApiExploreTabShow.Response.Data, ApiExploreTabShow.Request, AsParameters, AsRequest>(
    ApiExploreTabShow.Request(),
    AsParameters(),
    AsRequest().apply {
        path = ApiExploreTabShow.PATH
        method = ApiExploreTabShow.METHOD
        timeout = 5000L
    }
)

/**
 * This matches discoverApiData, but as a function, so each call likewise returns a separate
 * instance.
 */
fun apiAiAgentOutsideShow() = HttpApi<ApiAiAgentOutsideShow.Response.Data, ApiAiAgentOutsideShow.Request, AsParameters, AsRequest>(
    ApiAiAgentOutsideShow.Request(),
    AsParameters(),
    AsRequest().apply {
        path = ApiAiAgentOutsideShow.PATH
        method = ApiAiAgentOutsideShow.METHOD
        timeout = 5000L
    }
)
