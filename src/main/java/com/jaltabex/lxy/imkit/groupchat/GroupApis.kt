package com.jaltabex.lxy.imkit.groupchat

import com.jaltabex.lxy.api.generate.all.api.webmuc.room.ApiMyroomList
import com.jaltabex.lxy.api.generate.all.api.webmuc.room.ApiRoomCreate
import com.jaltabex.lxy.network.apisix.AsParameters
import com.jaltabex.lxy.network.apisix.AsRequest
import com.jaltabex.lxy.permission.HttpApi

/** Creates a group chat (roomType 0) named roomName with the given members' uids. */
fun apiRoomCreate(
    roomName: String,
    memberUids: List<Long>
): HttpApi<ApiRoomCreate.Response, ApiRoomCreate.Request, AsParameters, AsRequest> {
    return HttpApi(
        ApiRoomCreate.Request().apply {
            this.roomName = roomName
            this.members = memberUids.map { uid -> ApiRoomCreate.Request.Members().apply { this.uid = uid } }
        },
        AsParameters(),
        AsRequest().apply {
            path = ApiRoomCreate.PATH
            method = ApiRoomCreate.METHOD
        }
    )
}

/** The group chats of the logged-in user of one list type (0: all joined groups). */
fun apiMyroomList(
    roomListType: Int
): HttpApi<ApiMyroomList.Response, ApiMyroomList.Request, AsParameters, AsRequest> {
    return HttpApi(
        ApiMyroomList.Request().apply { this.roomListType = roomListType },
        AsParameters(),
        AsRequest().apply {
            path = ApiMyroomList.PATH
            method = ApiMyroomList.METHOD
        }
    )
}

/** What a group QR code stands for: the group, and whether the user is in it already. */
fun apiRoomQrProcess(
    qrCode: String
): HttpApi<com.jaltabex.lxy.api.generate.all.api.webmuc.roomCard.ApiRoomQrProcess.Response,
        com.jaltabex.lxy.api.generate.all.api.webmuc.roomCard.ApiRoomQrProcess.Request, AsParameters, AsRequest> {
    return HttpApi(
        com.jaltabex.lxy.api.generate.all.api.webmuc.roomCard.ApiRoomQrProcess.Request().apply { this.qrCode = qrCode },
        AsParameters(),
        AsRequest().apply {
            path = com.jaltabex.lxy.api.generate.all.api.webmuc.roomCard.ApiRoomQrProcess.PATH
            method = com.jaltabex.lxy.api.generate.all.api.webmuc.roomCard.ApiRoomQrProcess.METHOD
        }
    )
}

/** Joins the group of a group QR code. */
fun apiRoomQrApply(
    qrCode: String
): HttpApi<com.jaltabex.lxy.api.generate.all.api.webmuc.roomCard.ApiRoomQrApply.Response,
        com.jaltabex.lxy.api.generate.all.api.webmuc.roomCard.ApiRoomQrApply.Request, AsParameters, AsRequest> {
    return HttpApi(
        com.jaltabex.lxy.api.generate.all.api.webmuc.roomCard.ApiRoomQrApply.Request().apply { this.qrCode = qrCode },
        AsParameters(),
        AsRequest().apply {
            path = com.jaltabex.lxy.api.generate.all.api.webmuc.roomCard.ApiRoomQrApply.PATH
            method = com.jaltabex.lxy.api.generate.all.api.webmuc.roomCard.ApiRoomQrApply.METHOD
        }
    )
}
