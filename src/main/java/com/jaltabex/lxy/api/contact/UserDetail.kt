/*
 * Builds HttpApi descriptors for three friend operations: session configuration, remark editing
 * and replying to a friend request. Each function copies its arguments into the generated Request
 * and pairs it with a new AsParameters and an AsRequest that carries the type's PATH and METHOD.
 * It then wraps the three in HttpApi. Only the reply builder also registers result-code mappings
 * on its AsRequest.
 */
package com.jaltabex.lxy.api.contact

import com.jaltabex.lxy.api.generate.all.api.webfriend.friend.ApiFriendConfig
import com.jaltabex.lxy.api.generate.all.api.webfriend.friend.ApiFriendRemark
import com.jaltabex.lxy.api.generate.all.api.webfriend.friend.ApiFriendReply
import com.jaltabex.lxy.permission.HttpApi
import com.jaltabex.lxy.network.apisix.AsParameters
import com.jaltabex.lxy.network.apisix.AsRequest
import com.jaltabex.tk.kernel.jvm.Codes

/**
 * 配置好友的会话设置
 */
fun apiFriendConfig(
    fuid: Long,
    sessionConfig: Int
): HttpApi<ApiFriendConfig.Response, ApiFriendConfig.Request, AsParameters, AsRequest> {
    val requestBody = ApiFriendConfig.Request()
    requestBody.fuid = fuid
    // sessionConfig is stored as given, and this function does not interpret its value.
    requestBody.sessionConfig = sessionConfig
    val parameters = AsParameters()
    val request = AsRequest()
    request.path = ApiFriendConfig.PATH
    request.method = ApiFriendConfig.METHOD
    return HttpApi(requestBody, parameters, request)
}

/**
 * 修改备注
 *
 * @param fuid       好友UID
 * @param remarkName 备注名称
 * @param remarkTel  备注电话号码
 * @return HttpApi<ApiFriendRemark.Response, ApiFriendRemark.Request, AsParameters, AsRequest>
 */
fun apiFriendRemark(fuid: Long, remarkName: String = "", remarkTel: String = "", description: String = ""): HttpApi<ApiFriendRemark.Response, ApiFriendRemark.Request, AsParameters, AsRequest> {
    // Every field is assigned even when only fuid is passed, because the optional arguments
    // default to empty strings.
    val requestBody = ApiFriendRemark.Request()
    requestBody.fuid = fuid
    requestBody.remarkName = remarkName
    requestBody.remarkTel = remarkTel
    requestBody.description = description
    val parameters = AsParameters()
    val request = AsRequest()
    request.path = ApiFriendRemark.PATH
    request.method = ApiFriendRemark.METHOD
    return HttpApi(requestBody, parameters, request)
}

/**
 * 回复好友请求
 *
 * @param fuid       请求者UID
 * @param sourceType 请求者来源
 * @param info       验证/申请信息
 * @param rid        回复标识
 * @return HttpApi<ApiFriendReply.Response, ApiFriendReply.Request, AsParameters, AsRequest>
 */
fun apiFriendReply(fuid: Long, sourceType: Int, info: String = "", rid: String = ""): HttpApi<ApiFriendReply.Response, ApiFriendReply.Request, AsParameters, AsRequest> {
    val requestBody = ApiFriendReply.Request()
    requestBody.fuid = fuid
    requestBody.sourceType = sourceType
    requestBody.info = info
    requestBody.rid = rid
    val parameters = AsParameters()
    val request = AsRequest()
    request.path = ApiFriendReply.PATH
    request.method = ApiFriendReply.METHOD
    // Map server result codes to local error codes
    request.codeMapping.putAll(
        mapOf(
            7001 to Codes.REQUEST_FREQUENTLY,
            1318 to Codes.FRIEND_IN_BLACK_LIST
        )
    )
    // putAll adds to whatever codeMapping already holds and overwrites any key already present, so
    // 7001 maps to REQUEST_FREQUENTLY and 1318 to FRIEND_IN_BLACK_LIST. No other builder in these
    // files adds mappings.
    return HttpApi(requestBody, parameters, request)
}
