package com.jaltabex.lxy.api.play

import com.jaltabex.lxy.api.generate.all.api.play.play.ApiPlayEnd
import com.jaltabex.lxy.api.generate.all.api.play.play.ApiPlayList
import com.jaltabex.lxy.api.generate.all.api.play.play.ApiPlayStart
import com.jaltabex.lxy.api.generate.all.api.play.play.ApiPlayState
import com.jaltabex.lxy.permission.HttpApi
import com.jaltabex.lxy.network.apisix.AsParameters
import com.jaltabex.lxy.network.apisix.AsRequest

/**
 * This is typed on ApiPlayEnd.Response itself rather than its Data, unlike the other three play
 * calls.
 */
fun apiPlayEnd(conversationId: String): HttpApi<ApiPlayEnd.Response, ApiPlayEnd.Request, AsParameters, AsRequest> =
    HttpApi(
        request = ApiPlayEnd.Request().apply {
            this.conversationId = conversationId
        },
        parameters = AsParameters(),
        apiMetaInfo = AsRequest().apply {
            // None of the play calls set cryptoType, so all four use AsRequest's default.
            path = ApiPlayEnd.PATH
            method = ApiPlayEnd.METHOD
        }
    )

/**
 * apiPlayList and apiPlayState send only an aid. apiPlayStart sends a playId and apiPlayEnd a
 * conversationId.
 */
fun apiPlayList(aid: String): HttpApi<ApiPlayList.Response.Data, ApiPlayList.Request, AsParameters, AsRequest> =
    HttpApi(
        request = ApiPlayList.Request().apply {
            this.aid = aid
        },
        parameters = AsParameters(),
        apiMetaInfo = AsRequest().apply {
            path = ApiPlayList.PATH
            method = ApiPlayList.METHOD
        }
    )

fun apiPlayStart(playId: String): HttpApi<ApiPlayStart.Response.Data, ApiPlayStart.Request, AsParameters, AsRequest> =
    HttpApi(
        request = ApiPlayStart.Request().apply {
            this.playId = playId
        },
        parameters = AsParameters(),
        apiMetaInfo = AsRequest().apply {
            path = ApiPlayStart.PATH
            method = ApiPlayStart.METHOD
        }
    )

fun apiPlayState(aid: String): HttpApi<ApiPlayState.Response.Data, ApiPlayState.Request, AsParameters, AsRequest> =
    HttpApi(
        request = ApiPlayState.Request().apply {
            this.aid = aid
        },
        parameters = AsParameters(),
        apiMetaInfo = AsRequest().apply {
            path = ApiPlayState.PATH
            method = ApiPlayState.METHOD
        }
    )
