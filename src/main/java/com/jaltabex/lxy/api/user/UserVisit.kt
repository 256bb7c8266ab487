package com.jaltabex.lxy.api.user

import com.jaltabex.lxy.api.generate.all.api.kxmbr.lurk.ApiLurk
import com.jaltabex.lxy.api.generate.all.api.kxmbr.lurk.ApiUnLurk
import com.jaltabex.lxy.api.generate.all.api.kxmbr.whovisit.ApiAddFriends
import com.jaltabex.lxy.api.generate.all.api.kxmbr.whovisit.ApiMeVisitWhoes
import com.jaltabex.lxy.api.generate.all.api.kxmbr.whovisit.ApiMeVisitors
import com.jaltabex.lxy.api.generate.all.api.kxmbr.whovisit.ApiMeVisitorsV2
import com.jaltabex.lxy.api.generate.all.api.kxmbr.whovisit.ApiTaVisitors
import com.jaltabex.lxy.permission.HttpApi
import com.jaltabex.lxy.network.apisix.AsParameters
import com.jaltabex.lxy.network.apisix.AsRequest
import com.jaltabex.tk.kernel.jvm.Codes

/**
 * The function shares its name with the imported ApiLurk class; the qualified ApiLurk.Request,
 * PATH and METHOD inside refer to that class, because the function itself has no members.
 */
fun ApiLurk() = HttpApi<ApiLurk.Response, ApiLurk.Request, AsParameters, AsRequest>(
        ApiLurk.Request(),
        AsParameters(),
        AsRequest().apply {
            this.path = ApiLurk.PATH
            this.method = ApiLurk.METHOD
            // putAll merges into the codeMapping of this AsRequest, pairing server code 1100 with
            // Codes.USER_VISIT_NOT_VIP; the same single entry is added in ApiUnLurk and
            // ApiUserVisitAddFriend.
            this.codeMapping.putAll(
                    mapOf(
                            1100 to Codes.USER_VISIT_NOT_VIP
                    )
            )
        },
)

fun ApiMeVisitWhoList() = HttpApi<ApiMeVisitWhoes.Response.Data, ApiMeVisitWhoes.Request, AsParameters, AsRequest>(
        ApiMeVisitWhoes.Request(),
        AsParameters(),
        AsRequest().apply {
            this.path = ApiMeVisitWhoes.PATH
            this.method = ApiMeVisitWhoes.METHOD
        },
)

fun ApiUnLurk() = HttpApi<ApiUnLurk.Response, ApiUnLurk.Request, AsParameters, AsRequest>(
        ApiUnLurk.Request(),
        AsParameters(),
        AsRequest().apply {
            this.path = ApiUnLurk.PATH
            this.method = ApiUnLurk.METHOD
            this.codeMapping.putAll(
                    mapOf(
                            1100 to Codes.USER_VISIT_NOT_VIP
                    )
            )
        },
)

fun ApiUserVisitAddFriend() = HttpApi<ApiAddFriends.Response.Data, ApiAddFriends.Request, AsParameters, AsRequest>(
        ApiAddFriends.Request(),
        AsParameters(),
        AsRequest().apply {
            this.path = ApiAddFriends.PATH
            this.method = ApiAddFriends.METHOD
            this.codeMapping.putAll(
                    mapOf(
                            1100 to Codes.USER_VISIT_NOT_VIP
                    )
            )
        },
)

fun ApiWhoVisitMeList() = HttpApi<ApiMeVisitors.Response.Data, ApiMeVisitors.Request, AsParameters, AsRequest>(
        ApiMeVisitors.Request(),
        AsParameters(),
        AsRequest().apply {
            this.path = ApiMeVisitors.PATH
            this.method = ApiMeVisitors.METHOD
        },
)

fun ApiWhoVisitTaList() = HttpApi<ApiTaVisitors.Response.Data, ApiTaVisitors.Request, AsParameters, AsRequest>(
        ApiTaVisitors.Request(),
        AsParameters(),
        AsRequest().apply {
            this.path = ApiTaVisitors.PATH
            this.method = ApiTaVisitors.METHOD
        },
)

/**
 * page goes into the request's index field, so whoVisitMeList(2, 31.2, 121.5) yields a request
 * with index 2, latitude 31.2 and longitude 121.5.
 */
fun whoVisitMeList(page: Int, lat: Double, lon: Double) = HttpApi<ApiMeVisitorsV2.Response.Data, ApiMeVisitorsV2.Request, AsParameters, AsRequest>(
    ApiMeVisitorsV2.Request().apply { index = page; latitude = lat; longitude = lon },
    AsParameters(),
    AsRequest().apply {
        this.path = ApiMeVisitorsV2.PATH
        this.method = ApiMeVisitorsV2.METHOD
    },
)
