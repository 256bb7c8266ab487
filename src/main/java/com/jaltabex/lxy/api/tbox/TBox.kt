/*
 * Builds HttpApi descriptors for joining and receiving box coupons, receiving a box gift or help,
 * and the fission banner. Each factory returns a new HttpApi with a default Request, an empty
 * AsParameters and an AsRequest that carries the generated type's PATH and METHOD. Receive-coupon
 * and the banner are typed on Response.Data, and the others on the whole Response.
 */
package com.jaltabex.lxy.api.tbox

import com.jaltabex.lxy.api.generate.all.api.redEnvelope.fission.ApiFissionBanner
import com.jaltabex.lxy.api.generate.all.api.tbox.coupon.ApiCouponJoin
import com.jaltabex.lxy.api.generate.all.api.tbox.coupon.ApiCouponReceive
import com.jaltabex.lxy.api.generate.all.api.tbox.open_box.ApiReceiveGift
import com.jaltabex.lxy.api.generate.all.api.tbox.open_box.ApiReceiveHelp
import com.jaltabex.lxy.permission.HttpApi
import com.jaltabex.lxy.network.apisix.AsParameters
import com.jaltabex.lxy.network.apisix.AsRequest
import com.jaltabex.tk.kernel.jvm.Codes

fun ApiBoxJoinCoupon(): HttpApi<ApiCouponJoin.Response, ApiCouponJoin.Request, AsParameters, AsRequest> {
    return HttpApi(
        ApiCouponJoin.Request(),
        AsParameters(),
        AsRequest().apply {
            path = ApiCouponJoin.PATH
            method = ApiCouponJoin.METHOD
            // Join is the only call here with a code mapping. Codes 3002, 3003 and 3008 are paired
            // with the limit, done and expired constants, so a 3003 result maps to
            // Codes.TBOX_JOIN_COUPON_DONE.
            codeMapping.putAll(
                mapOf(
                    3002 to Codes.TBOX_JOIN_COUPON_LIMIT,
                    3003 to Codes.TBOX_JOIN_COUPON_DONE,
                    3008 to Codes.TBOX_JOIN_COUPON_EXPIRED
                )
            )
        }
    )
}

fun ApiBoxReceiveCoupon(): HttpApi<ApiCouponReceive.Response.Data, ApiCouponReceive.Request, AsParameters, AsRequest> {
    return HttpApi(
        ApiCouponReceive.Request(),
        AsParameters(),
        AsRequest().apply {
            path = ApiCouponReceive.PATH
            method = ApiCouponReceive.METHOD
        }
    )
}

fun ApiBoxReceiveGift(): HttpApi<ApiReceiveGift.Response, ApiReceiveGift.Request, AsParameters, AsRequest> {
    return HttpApi(
        ApiReceiveGift.Request(),
        AsParameters(),
        AsRequest().apply {
            path = ApiReceiveGift.PATH
            method = ApiReceiveGift.METHOD
        }
    )
}

fun ApiBoxReceiveHelp(): HttpApi<ApiReceiveHelp.Response, ApiReceiveHelp.Request, AsParameters, AsRequest> {
    return HttpApi(
        ApiReceiveHelp.Request(),
        AsParameters(),
        AsRequest().apply {
            path = ApiReceiveHelp.PATH
            method = ApiReceiveHelp.METHOD
        }
    )
}

/**
 * The banner's request type comes from the redEnvelope fission package, not the tbox packages.
 */
fun apiFissionBanner(): HttpApi<ApiFissionBanner.Response.Data, ApiFissionBanner.Request, AsParameters, AsRequest> {
    return HttpApi(
        ApiFissionBanner.Request(),
        AsParameters(),
        AsRequest().apply {
            path = ApiFissionBanner.PATH
            method = ApiFissionBanner.METHOD
        }
    )
}
