/*
 * Builds the HttpApi descriptors for the avatar border calls: buy-and-use, plus list, use and
 * remove in both a V2 and a first-version form. Each factory makes a new default Request, an empty
 * AsParameters and an AsRequest that takes its path and method from the generated type's PATH and
 * METHOD constants. Because every call builds new objects, changes made to one descriptor never
 * reach another. The first type argument sets how the reply is typed: Response.Data for list and
 * use, and the whole Response for remove and buy-and-use.
 */
package com.jaltabex.lxy.api.tbox

import com.jaltabex.lxy.api.generate.all.api.tbox.avatar_border.ApiAvatarBorderBuyAndUse
import com.jaltabex.lxy.api.generate.all.api.tbox.avatar_border.ApiAvatarBorderList
import com.jaltabex.lxy.api.generate.all.api.tbox.avatar_border.ApiAvatarBorderRemove
import com.jaltabex.lxy.api.generate.all.api.tbox.avatar_border.ApiAvatarBorderUse
import com.jaltabex.lxy.api.generate.all.api.tbox.avatar_border.ApiAvatarBorderV2List
import com.jaltabex.lxy.api.generate.all.api.tbox.avatar_border.ApiAvatarBorderV2Remove
import com.jaltabex.lxy.api.generate.all.api.tbox.avatar_border.ApiAvatarBorderV2Use
import com.jaltabex.lxy.permission.HttpApi
import com.jaltabex.lxy.network.apisix.AsParameters
import com.jaltabex.lxy.network.apisix.AsRequest
import com.jaltabex.tk.kernel.jvm.Codes

/**
 * 头像框 buy-and-use（购买并佩戴）
 */
fun apiAvatarBorderBuyAndUse(): HttpApi<ApiAvatarBorderBuyAndUse.Response, ApiAvatarBorderBuyAndUse.Request, AsParameters, AsRequest> {
    return HttpApi(
        ApiAvatarBorderBuyAndUse.Request(),
        AsParameters(),
        AsRequest().apply {
            // Path and method are read from the generated type's constants, so an endpoint change
            // made there is picked up here.
            path = ApiAvatarBorderBuyAndUse.PATH
            method = ApiAvatarBorderBuyAndUse.METHOD
            // putAll adds to the entries codeMapping already holds. Here server result code 1006
            // is paired with Codes.NEED_ITEMS, and this call adds no entry for any other code.
            // Buy-and-use is the only avatar border call that adds a mapping.
            codeMapping.putAll(
                mapOf(
                    1006 to Codes.NEED_ITEMS,
                )
            )
        }
    )
}

/**
 * V2 list is typed on the nested Response.Data, whereas buy-and-use and V2 remove are typed on the
 * whole Response.
 */
fun apiAvatarBorderV2List(): HttpApi<ApiAvatarBorderV2List.Response.Data, ApiAvatarBorderV2List.Request, AsParameters, AsRequest> {
    return HttpApi(
        ApiAvatarBorderV2List.Request(),
        AsParameters(),
        AsRequest().apply {
            path = ApiAvatarBorderV2List.PATH
            method = ApiAvatarBorderV2List.METHOD
        }
    )
}

/**
 * Remove is typed on the whole Response and, like the other V2 factories, adds no code mapping.
 */
fun apiAvatarBorderV2Remove(): HttpApi<ApiAvatarBorderV2Remove.Response, ApiAvatarBorderV2Remove.Request, AsParameters, AsRequest> {
    return HttpApi(
        ApiAvatarBorderV2Remove.Request(),
        AsParameters(),
        AsRequest().apply {
            path = ApiAvatarBorderV2Remove.PATH
            method = ApiAvatarBorderV2Remove.METHOD
        }
    )
}

fun apiAvatarBorderV2Use(): HttpApi<ApiAvatarBorderV2Use.Response.Data, ApiAvatarBorderV2Use.Request, AsParameters, AsRequest> {
    return HttpApi(
        ApiAvatarBorderV2Use.Request(),
        AsParameters(),
        AsRequest().apply {
            path = ApiAvatarBorderV2Use.PATH
            method = ApiAvatarBorderV2Use.METHOD
        }
    )
}

/**
 * The first-version avatar border calls, named after their generated types as in Store.kt. Like
 * the V2 calls, list and use are typed on Response.Data and remove on the whole Response.
 */
fun ApiAvatarBorderList(): HttpApi<ApiAvatarBorderList.Response.Data, ApiAvatarBorderList.Request, AsParameters, AsRequest> {
    return HttpApi(
        ApiAvatarBorderList.Request(),
        AsParameters(),
        AsRequest().apply {
            path = ApiAvatarBorderList.PATH
            method = ApiAvatarBorderList.METHOD
        }
    )
}

fun ApiAvatarBorderRemove(): HttpApi<ApiAvatarBorderRemove.Response, ApiAvatarBorderRemove.Request, AsParameters, AsRequest> {
    return HttpApi(
        ApiAvatarBorderRemove.Request(),
        AsParameters(),
        AsRequest().apply {
            path = ApiAvatarBorderRemove.PATH
            method = ApiAvatarBorderRemove.METHOD
        }
    )
}

fun ApiAvatarBorderUse(): HttpApi<ApiAvatarBorderUse.Response.Data, ApiAvatarBorderUse.Request, AsParameters, AsRequest> {
    return HttpApi(
        ApiAvatarBorderUse.Request(),
        AsParameters(),
        AsRequest().apply {
            path = ApiAvatarBorderUse.PATH
            method = ApiAvatarBorderUse.METHOD
        }
    )
}
