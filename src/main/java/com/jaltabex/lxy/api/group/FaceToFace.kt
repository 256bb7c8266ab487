/*
 * Builds request descriptors for two room-face endpoints. Each function wraps a new, empty
 * generated Request, fresh AsParameters and an AsRequest set to that endpoint's path and method in
 * an HttpApi typed by the response data. Callers fill the Request fields before sending, and
 * separate calls share no objects.
 */
package com.jaltabex.lxy.api.group

import com.jaltabex.lxy.api.generate.all.api.webmuc.roomFace.ApiRoomFaceEnter
import com.jaltabex.lxy.api.generate.all.api.webmuc.roomFace.ApiRoomFaceSearchUser
import com.jaltabex.lxy.permission.HttpApi
import com.jaltabex.lxy.network.apisix.AsParameters
import com.jaltabex.lxy.network.apisix.AsRequest

public fun apiRoomFaceEnter(): HttpApi<
        ApiRoomFaceEnter.Response.Data,
        ApiRoomFaceEnter.Request,
        AsParameters,
        AsRequest
        > {
    return HttpApi(
        ApiRoomFaceEnter.Request(),
        AsParameters(),
        AsRequest().apply {
            path = ApiRoomFaceEnter.PATH
            method = ApiRoomFaceEnter.METHOD
        }
    )
}

public fun apiRoomFaceSearchUser(): HttpApi<
        ApiRoomFaceSearchUser.Response.Data,
        ApiRoomFaceSearchUser.Request,
        AsParameters,
        AsRequest
        > {
    return HttpApi(
        ApiRoomFaceSearchUser.Request(),
        AsParameters(),
        AsRequest().apply {
            path = ApiRoomFaceSearchUser.PATH
            method = ApiRoomFaceSearchUser.METHOD
        }
    )
}
