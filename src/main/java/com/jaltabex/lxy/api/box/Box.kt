/*
 * Provides six no-argument builders for the box coupon, gift, gift-help and red-envelope command
 * endpoints. Each one creates a generated Request with its default constructor, a default
 * AsParameters and an AsRequest carrying the endpoint's PATH and METHOD, then wraps them in an
 * HttpApi. No field of any request model is set in this file, and no response code mapping is
 * added.
 */
package com.jaltabex.lxy.api.box

import com.jaltabex.lxy.api.generate.all.api.redEnvelope.fission.ApiBusinessParseCommand
import com.jaltabex.lxy.api.generate.all.api.redEnvelope.fission.ApiFissionParseCommand
import com.jaltabex.lxy.api.generate.all.api.redEnvelope.fission.ApiFissionQueryCommand
import com.jaltabex.lxy.api.generate.all.api.tbox.coupon.ApiCouponReceive
import com.jaltabex.lxy.api.generate.all.api.tbox.open_box.ApiReceiveGift
import com.jaltabex.lxy.api.generate.all.api.tbox.open_box.ApiReceiveHelp
import com.jaltabex.lxy.permission.HttpApi
import com.jaltabex.lxy.network.apisix.AsParameters
import com.jaltabex.lxy.network.apisix.AsRequest

/**
 * Om box coupon
 */
fun ApiBoxReceiveCoupon(): HttpApi<
        ApiCouponReceive.Response.Data,
        ApiCouponReceive.Request,
        AsParameters, AsRequest
        > {

    // The result type is ApiCouponReceive.Response.Data, while the two gift builders below use the
    // full Response type.
    return HttpApi(
        ApiCouponReceive.Request(

        ), AsParameters(
        ), AsRequest().apply {
            path = ApiCouponReceive.PATH; method = ApiCouponReceive.METHOD
        }
    )
}

/**
 * Om box receive
 */
fun ApiBoxReceiveGift(): HttpApi<
        ApiReceiveGift.Response,
        ApiReceiveGift.Request,
        AsParameters, AsRequest
        > {

    // This has the same shape as the coupon builder but is typed on the full
    // ApiReceiveGift.Response.
    return HttpApi(
        ApiReceiveGift.Request(

        ), AsParameters(
        ), AsRequest().apply {
            path = ApiReceiveGift.PATH; method = ApiReceiveGift.METHOD
        }
    )
}

/**
 * Om box receive gift help
 */
fun ApiBoxReceiveHelp(): HttpApi<
        ApiReceiveHelp.Response,
        ApiReceiveHelp.Request,
        AsParameters, AsRequest
        > {

    return HttpApi(
        ApiReceiveHelp.Request(

        ), AsParameters(
        ), AsRequest().apply {
            path = ApiReceiveHelp.PATH; method = ApiReceiveHelp.METHOD
        }
    )
}
/**
 * 帮忙拆红包/CDKey
 */
fun apiBusinessParseCommand(

): HttpApi<
        ApiBusinessParseCommand.Response.Data,
        ApiBusinessParseCommand.Request,
        AsParameters, AsRequest> {

    // The business and fission parse builders differ only in which generated endpoint supplies
    // PATH, METHOD and the Request and Response.Data types.
    return HttpApi(
        ApiBusinessParseCommand.Request(

        ), AsParameters(

        ), AsRequest().apply {
            path = ApiBusinessParseCommand.PATH; method = ApiBusinessParseCommand.METHOD
        }
    )
}
/**
 * 帮忙拆红包/CDKey
 */
fun apiFissionParseCommand(

): HttpApi<
        ApiFissionParseCommand.Response.Data,
        ApiFissionParseCommand.Request,
        AsParameters, AsRequest> {

    return HttpApi(
        ApiFissionParseCommand.Request(

        ), AsParameters(

        ), AsRequest().apply {
            path = ApiFissionParseCommand.PATH; method = ApiFissionParseCommand.METHOD
        }
    )
}
/**
 * 帮忙拆红包/CDKey
 */
fun apiFissionQueryCommand(

): HttpApi<
        ApiFissionQueryCommand.Response.Data,
        ApiFissionQueryCommand.Request,
        AsParameters, AsRequest> {

    return HttpApi(
        ApiFissionQueryCommand.Request(

        ), AsParameters(

        ), AsRequest().apply {
            // The query variant takes ApiFissionQueryCommand's path and method, so it reaches a
            // separate endpoint from the parse builder above.
            path = ApiFissionQueryCommand.PATH; method = ApiFissionQueryCommand.METHOD
        }
    )
}
