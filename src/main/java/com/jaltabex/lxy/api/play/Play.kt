/*
 * Builds HttpApi descriptors for the play endpoints. List and state are keyed by aid, start by
 * playId, and end by conversationId. Each factory copies its single argument into a freshly built
 * generated request, leaves AsParameters empty, and routes the AsRequest by the endpoint's PATH
 * and METHOD. None of them sets a crypto type.
 */
package com.jaltabex.lxy.api.play

import com.jaltabex.lxy.api.generate.all.api.play.play.ApiPlayEnd
import com.jaltabex.lxy.api.generate.all.api.play.play.ApiPlayList
import com.jaltabex.lxy.api.generate.all.api.play.play.ApiPlayStart
import com.jaltabex.lxy.api.generate.all.api.play.play.ApiPlayState
import com.jaltabex.lxy.permission.HttpApi
import com.jaltabex.lxy.network.apisix.AsParameters
import com.jaltabex.lxy.network.apisix.AsRequest

/**
 * Unlike the other play factories, the first type argument is the whole ApiPlayEnd.Response rather
 * than its Data, so callers receive the full response type.
 */
fun apiPlayEnd(conversationId: String): HttpApi<ApiPlayEnd.Response, ApiPlayEnd.Request, AsParameters, AsRequest> =
    HttpApi(
        ApiPlayEnd.Request().apply {
            this.conversationId = conversationId
        },
        AsParameters(),
        AsRequest().apply {
            path = ApiPlayEnd.PATH
            method = ApiPlayEnd.METHOD
        }
    )

fun apiPlayList(aid: String): HttpApi<ApiPlayList.Response.Data, ApiPlayList.Request, AsParameters, AsRequest> =
    HttpApi(
        ApiPlayList.Request().apply {
            // The argument goes into the request body object, not into AsParameters, which is left
            // empty.
            this.aid = aid
        },
        AsParameters(),
        AsRequest().apply {
            path = ApiPlayList.PATH
            method = ApiPlayList.METHOD
        }
    )

fun apiPlayStart(playId: String): HttpApi<ApiPlayStart.Response.Data, ApiPlayStart.Request, AsParameters, AsRequest> =
    HttpApi(
        ApiPlayStart.Request().apply {
            this.playId = playId
        },
        AsParameters(),
        AsRequest().apply {
            path = ApiPlayStart.PATH
            method = ApiPlayStart.METHOD
        }
    )

fun apiPlayState(aid: String): HttpApi<ApiPlayState.Response.Data, ApiPlayState.Request, AsParameters, AsRequest> =
    HttpApi(
        ApiPlayState.Request().apply {
            this.aid = aid
        },
        AsParameters(),
        AsRequest().apply {
            path = ApiPlayState.PATH
            method = ApiPlayState.METHOD
        }
    )
