/*
 * Builds HttpApi descriptors for the LiveKit room calls: create, options, send message, terminate
 * and token creation. Each function returns a new descriptor with an empty generated Request,
 * fresh AsParameters and an AsRequest set to the endpoint's path and method, and callers fill the
 * request fields for each use. Only room creation changes further AsRequest settings, and only the
 * send-message descriptor is typed by the whole Response rather than its Data part.
 */
package com.jaltabex.lxy.api.livekit

import com.jaltabex.lxy.api.generate.all.api.kxrtc.lkrtc.ApiLiveKitCreateRoom
import com.jaltabex.lxy.api.generate.all.api.kxrtc.lkrtc.ApiLiveKitRoomOption
import com.jaltabex.lxy.api.generate.all.api.kxrtc.lkrtc.ApiLiveKitSendMessage
import com.jaltabex.lxy.api.generate.all.api.kxrtc.lkrtc.ApiLiveKitTerminateRoom
import com.jaltabex.lxy.api.generate.all.api.kxrtc.lkrtc.ApiLiveKitTokenCreate
import com.jaltabex.lxy.permission.HttpApi
import com.jaltabex.lxy.network.apisix.AsParameters
import com.jaltabex.lxy.network.apisix.AsRequest
import com.jaltabex.tk.kernel.jvm.Codes

public fun apiLiveKitCreateRoom(): HttpApi<
        ApiLiveKitCreateRoom.Response.Data,
        ApiLiveKitCreateRoom.Request,
        AsParameters,
        AsRequest
        > {
    return HttpApi(
        ApiLiveKitCreateRoom.Request(),
        AsParameters(),
        AsRequest().apply {
            path = ApiLiveKitCreateRoom.PATH
            method = ApiLiveKitCreateRoom.METHOD
            // Server code 2001 is mapped to Codes.OK, so that answer is treated as success.
            codeMapping.putAll(mapOf(2001 to Codes.OK))
            // Sets a timeout for room creation only, and the other four descriptors keep whatever
            // default AsRequest has.
            timeout = 5_000L
        }
    )
}

public fun apiLiveKitRoomOption(): HttpApi<
        ApiLiveKitRoomOption.Response.Data,
        ApiLiveKitRoomOption.Request,
        AsParameters,
        AsRequest
        > {
    return HttpApi(
        ApiLiveKitRoomOption.Request(),
        AsParameters(),
        AsRequest().apply {
            path = ApiLiveKitRoomOption.PATH
            method = ApiLiveKitRoomOption.METHOD
        }
    )
}

/**
 * Typed by ApiLiveKitSendMessage.Response itself, not Response.Data, so callers get the full
 * response object.
 */
public fun apiLiveKitSendMessage(): HttpApi<
        ApiLiveKitSendMessage.Response,
        ApiLiveKitSendMessage.Request,
        AsParameters,
        AsRequest
        > {
    return HttpApi(
        ApiLiveKitSendMessage.Request(),
        AsParameters(),
        AsRequest().apply {
            path = ApiLiveKitSendMessage.PATH
            method = ApiLiveKitSendMessage.METHOD
        }
    )
}

public fun apiLiveKitTerminateRoom(): HttpApi<
        ApiLiveKitTerminateRoom.Response.Data,
        ApiLiveKitTerminateRoom.Request,
        AsParameters,
        AsRequest
        > {
    return HttpApi(
        ApiLiveKitTerminateRoom.Request(),
        AsParameters(),
        AsRequest().apply {
            path = ApiLiveKitTerminateRoom.PATH
            method = ApiLiveKitTerminateRoom.METHOD
        }
    )
}

public fun apiLiveKitTokenCreate(): HttpApi<
        ApiLiveKitTokenCreate.Response.Data,
        ApiLiveKitTokenCreate.Request,
        AsParameters,
        AsRequest
        > {
    return HttpApi(
        ApiLiveKitTokenCreate.Request(),
        AsParameters(),
        AsRequest().apply {
            path = ApiLiveKitTokenCreate.PATH
            method = ApiLiveKitTokenCreate.METHOD
        }
    )
}
