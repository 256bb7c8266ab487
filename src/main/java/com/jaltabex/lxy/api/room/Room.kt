/*
 * Both room agent factories build a new HttpApi from a default generated request and empty
 * AsParameters. The AsRequest is routed only by the generated PATH and METHOD, with no crypto type
 * set, unlike the pay and ApiRptEntranceShow factories.
 */
package com.jaltabex.lxy.api.room

import com.jaltabex.lxy.api.generate.all.api.webmuc.roomAgent.ApiRoomAgentJoin
import com.jaltabex.lxy.api.generate.all.api.webmuc.roomAgent.ApiRoomAgentJoinCheck
import com.jaltabex.lxy.permission.HttpApi
import com.jaltabex.lxy.network.apisix.AsParameters
import com.jaltabex.lxy.network.apisix.AsRequest

// 查询房间可进入状态
fun apiRoomAgentCheck(): HttpApi<ApiRoomAgentJoinCheck.Response.Data, ApiRoomAgentJoinCheck.Request, AsParameters, AsRequest> =
    HttpApi(
        ApiRoomAgentJoinCheck.Request(),
        AsParameters(),
        AsRequest().apply {
            path = ApiRoomAgentJoinCheck.PATH
            method = ApiRoomAgentJoinCheck.METHOD
        }
    )

// 进入房间
fun apiRoomAgentJoin(): HttpApi<ApiRoomAgentJoin.Response.Data, ApiRoomAgentJoin.Request, AsParameters, AsRequest> =
    HttpApi(
        ApiRoomAgentJoin.Request(),
        AsParameters(),
        AsRequest().apply {
            // The join request body is left at its constructor defaults, since this factory takes
            // no arguments.
            path = ApiRoomAgentJoin.PATH
            method = ApiRoomAgentJoin.METHOD
        }
    )
