/*
 * Describes a POST call to the redeem check path whose Request and Response classes carry no
 * fields.
 */
package com.jaltabex.lxy.api.generate.all.api.tbox.groundPromotion

import com.jaltabex.lxy.permission.HTTP_METHOD

class ApiGroundPromotionRedeemCheck {

    class Request {}

    class Response {}

    companion object {
        val PATH: String = "/tbox/gp/redeem/check"
        val METHOD: HTTP_METHOD = HTTP_METHOD.POST
    }
}
