/*
 * Builds one HttpApi for each RTC room call. Each factory pairs a new generated Request and an
 * empty AsParameters with an AsRequest whose path comes from that endpoint's PATH constant. None
 * of them sets a method, so AsRequest's default method applies to all four.
 */
package com.jaltabex.lxy.api.rtc

import com.jaltabex.lxy.api.generate.all.api.kxrtc.kxrtc.ApiRtcCreateRoom
import com.jaltabex.lxy.api.generate.all.api.kxrtc.kxrtc.ApiRtcRoomMemberQuery
import com.jaltabex.lxy.api.generate.all.api.kxrtc.kxrtc.ApiRtcSendMessage
import com.jaltabex.lxy.api.generate.all.api.kxrtc.kxrtc.ApiRtcTerminateRoom
import com.jaltabex.lxy.permission.HttpApi
import com.jaltabex.lxy.network.apisix.AsParameters
import com.jaltabex.lxy.network.apisix.AsRequest

/**
 * This is the only factory here whose first type argument is Response.Data; the other three are
 * typed on their whole Response.
 */
fun ApiRtcCreateRoom(): HttpApi<ApiRtcCreateRoom.Response.Data, ApiRtcCreateRoom.Request, AsParameters, AsRequest> = HttpApi(ApiRtcCreateRoom.Request(), AsParameters(), AsRequest().apply {
    this.path = ApiRtcCreateRoom.PATH
})

fun ApiRtcRoomMemberQuery(): HttpApi<ApiRtcRoomMemberQuery.Response, ApiRtcRoomMemberQuery.Request, AsParameters, AsRequest> = HttpApi(ApiRtcRoomMemberQuery.Request(), AsParameters(), AsRequest().apply {
    // The member query is the only factory in this file that sets flatResponse.
    this.flatResponse = true
    this.path = ApiRtcRoomMemberQuery.PATH
})

fun ApiRtcSendMessage(): HttpApi<ApiRtcSendMessage.Response, ApiRtcSendMessage.Request, AsParameters, AsRequest> = HttpApi(ApiRtcSendMessage.Request(), AsParameters(), AsRequest().apply {
    this.path = ApiRtcSendMessage.PATH
})

fun ApiRtcTerminateRoom(): HttpApi<ApiRtcTerminateRoom.Response, ApiRtcTerminateRoom.Request, AsParameters, AsRequest> = HttpApi(ApiRtcTerminateRoom.Request(), AsParameters(), AsRequest().apply {
    this.path = ApiRtcTerminateRoom.PATH
})
