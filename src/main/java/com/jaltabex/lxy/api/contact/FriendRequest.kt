/*
 * Builds HttpApi descriptors for the friend invitation and friend request endpoints. Every
 * function takes no arguments and builds the generated Request with its default constructor. It
 * passes a default AsParameters and sets the AsRequest path and method from the matching
 * endpoint's constants. The generic types tie each returned HttpApi to that endpoint's model and
 * response.
 */
package com.jaltabex.lxy.api.contact

import com.jaltabex.lxy.api.generate.all.api.contact.invite.ApiFriendInviterQuery
import com.jaltabex.lxy.api.generate.all.api.contact.invite.ApiFriendParseCommandCode
import com.jaltabex.lxy.api.generate.all.api.contact.invite.ApiFriendQueryCommandText
import com.jaltabex.lxy.api.generate.all.api.webfriend.friend.ApiFriendApplied
import com.jaltabex.lxy.api.generate.all.api.webfriend.friend.ApiFriendMade
import com.jaltabex.lxy.permission.HttpApi
import com.jaltabex.lxy.network.apisix.AsParameters
import com.jaltabex.lxy.network.apisix.AsRequest

/**
 * 解析好友指令码
 */
fun apiFriendParseCommandCode(

): HttpApi<
        ApiFriendParseCommandCode.Response.Data,
        ApiFriendParseCommandCode.Request,
        AsParameters, AsRequest> {

    return HttpApi(
        ApiFriendParseCommandCode.Request(

        ), AsParameters(

        ), AsRequest().apply {
            path = ApiFriendParseCommandCode.PATH; method = ApiFriendParseCommandCode.METHOD
        }
    )
}

/**
 * Like the parse builder above, its request and response types come from the contact.invite
 * package, while the applied and made builders use webfriend.friend types.
 */
fun apiFriendInviterQuery(

): HttpApi<
        ApiFriendInviterQuery.Response.Data,
        ApiFriendInviterQuery.Request,
        AsParameters, AsRequest> {

    return HttpApi(
        ApiFriendInviterQuery.Request(

        ), AsParameters(

        ), AsRequest().apply {
            path = ApiFriendInviterQuery.PATH; method = ApiFriendInviterQuery.METHOD
        }
    )
}

/**
 * 好友主页拍一拍
 */
fun apiFriendQueryCommandCode(

): HttpApi<
        ApiFriendQueryCommandText.Response.Data,
        ApiFriendQueryCommandText.Request,
        AsParameters, AsRequest> {

    return HttpApi(
        ApiFriendQueryCommandText.Request(

        ), AsParameters(

        ), AsRequest().apply {
            // The routing comes from ApiFriendQueryCommandText, matching the generic types rather
            // than the function name.
            path = ApiFriendQueryCommandText.PATH; method = ApiFriendQueryCommandText.METHOD
        }
    )
}

/**
 * 获取他的好友验证。
 */
fun apiGetFriendApplied(

): HttpApi<
        ApiFriendApplied.Response.Data,
        ApiFriendApplied.Request,
        AsParameters, AsRequest> {

    return HttpApi(
        ApiFriendApplied.Request(

        ), AsParameters(

        ), AsRequest().apply {
            path = ApiFriendApplied.PATH; method = ApiFriendApplied.METHOD
        }
    )
}

/**
 * 通过验证或打招呼添加对应用户为好友。
 */
fun apiFriendMade(

): HttpApi<
        ApiFriendMade.Response,
        ApiFriendMade.Request,
        AsParameters, AsRequest> {

    // This is typed on ApiFriendMade.Response rather than a nested Data type, unlike the other
    // builders in this file.
    return HttpApi(
        ApiFriendMade.Request(


        ), AsParameters(

        ), AsRequest().apply {
            path = ApiFriendMade.PATH; method = ApiFriendMade.METHOD
        }
    )
}
