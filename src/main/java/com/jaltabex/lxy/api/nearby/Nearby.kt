/*
 * Builds HttpApi descriptors for the nearby-people feature: listing, clearing and first-quit
 * calls, single and multiple friend applications, the tickle recommendation, and exposure cards.
 * Every function returns a new HttpApi made from a fresh request object, empty AsParameters and an
 * AsRequest given the generated PATH and METHOD. Host and crypto stay at AsRequest's defaults.
 * Only apiNearbyExpose adds a code mapping. No state is shared, so each call stands alone.
 */
package com.jaltabex.lxy.api.nearby

import com.jaltabex.lxy.api.generate.all.api.kxmbr.mbr.ApiMbrExposeCard
import com.jaltabex.lxy.api.generate.all.api.kxmbr.mbr.ApiQueryExposeCards
import com.jaltabex.lxy.api.generate.all.api.kxmbr.mbr.ExposeCardBanner
import com.jaltabex.lxy.api.generate.all.api.webfriend.friend.ApiFriendApply
import com.jaltabex.lxy.api.generate.all.api.webfriend.friend.ApiFriendMultiApply
import com.jaltabex.lxy.api.generate.all.api.weblbs.lbs.ApiNearbyUserWebGetV2
import com.jaltabex.lxy.api.generate.all.api.weblbs.lbs.ApiWeblbsClean
import com.jaltabex.lxy.api.generate.all.api.weblbs.lbs.ApiWeblbsFirstQuit
import com.jaltabex.lxy.api.generate.all.api.weblbs.tickle.ApiTickleRec
import com.jaltabex.lxy.permission.HttpApi
import com.jaltabex.lxy.network.apisix.AsParameters
import com.jaltabex.lxy.network.apisix.AsRequest
import com.jaltabex.tk.kernel.jvm.Codes

/*
* 附近的人
 */

fun apiNearbyList(): HttpApi<ApiNearbyUserWebGetV2.Response.Data, ApiNearbyUserWebGetV2.Request, AsParameters, AsRequest>{
    val request = ApiNearbyUserWebGetV2.Request()
    return HttpApi(
            request,
            AsParameters(),
            AsRequest().apply {
                    path = ApiNearbyUserWebGetV2.PATH
                    method = ApiNearbyUserWebGetV2.METHOD
            }
    )
}

/**
 * Clear and first-quit return the generated Response type directly rather than a nested Data
 * payload.
 */
fun apiNearbyClear(): HttpApi<ApiWeblbsClean.Response, ApiWeblbsClean.Request, AsParameters, AsRequest>{
    val request = ApiWeblbsClean.Request()
    return HttpApi(
            request,
            AsParameters(),
            AsRequest().apply {
                    path = ApiWeblbsClean.PATH
                    method = ApiWeblbsClean.METHOD
            }
    )
}

fun apiNearbyFirstQuit(): HttpApi<ApiWeblbsFirstQuit.Response, ApiWeblbsFirstQuit.Request, AsParameters, AsRequest>{
    val request = ApiWeblbsFirstQuit.Request()
    return HttpApi(
            request,
            AsParameters(),
            AsRequest().apply {
                    path = ApiWeblbsFirstQuit.PATH
                    method = ApiWeblbsFirstQuit.METHOD
            }
    )
}

/**
 * 申请好友
 */
fun apiFriendRequest(): HttpApi<ApiFriendApply.Response, ApiFriendApply.Request, AsParameters, AsRequest>{
    val request = ApiFriendApply.Request()
    return HttpApi(
            request,
            AsParameters(),
            AsRequest().apply {
                    path = ApiFriendApply.PATH
                    method = ApiFriendApply.METHOD
            }
    )
}
/**
 * The plural counterpart of apiFriendRequest, built from ApiFriendMultiApply's request, path and
 * method instead.
 */
fun apiFriendsRequest(): HttpApi<ApiFriendMultiApply.Response, ApiFriendMultiApply.Request, AsParameters, AsRequest>{
    val request = ApiFriendMultiApply.Request()
    return HttpApi(
            request,
            AsParameters(),
            AsRequest().apply {
                    path = ApiFriendMultiApply.PATH
                    method = ApiFriendMultiApply.METHOD
            }
    )
}

/**
 * 捞一捞
 */
fun apiNearbyRecommend(): HttpApi<ApiTickleRec.Response.Data, ApiTickleRec.Request, AsParameters, AsRequest>{
    // The request, path and method all come from ApiTickleRec, so the function's own name has no
    // effect on which endpoint is used.
    val request = ApiTickleRec.Request()
    return HttpApi(
            request,
            AsParameters(),
            AsRequest().apply {
                    path = ApiTickleRec.PATH
                    method = ApiTickleRec.METHOD
            }
    )
}
fun apiNearbyExpose(): HttpApi<ExposeCardBanner, ApiMbrExposeCard.Request, AsParameters, AsRequest>{
    val request = ApiMbrExposeCard.Request()
    return HttpApi(
            request,
            AsParameters(),
            AsRequest().apply {
                    path = ApiMbrExposeCard.PATH
                    method = ApiMbrExposeCard.METHOD
                    // Server code 1100 maps to Codes.VIP_EXPIRE_CARD_INVALID and 1101 maps to
                    // Codes.NEED_ITEMS. putAll replaces any entry the AsRequest already holds for
                    // those keys.
                    codeMapping.putAll(mapOf(
                            1100 to Codes.VIP_EXPIRE_CARD_INVALID,
                            1101 to Codes.NEED_ITEMS
                    ))
            }
    )
}
/**
 * Shares ExposeCardBanner as its response type with apiNearbyExpose but adds no code mapping, so
 * this request gets no entries for 1100 or 1101.
 */
fun apiQueryExposeCards(): HttpApi<ExposeCardBanner, ApiQueryExposeCards.Request, AsParameters, AsRequest>{
    val request = ApiQueryExposeCards.Request()
    return HttpApi(
            request,
            AsParameters(),
            AsRequest().apply {
                    path = ApiQueryExposeCards.PATH
                    method = ApiQueryExposeCards.METHOD
            }
    )
}
