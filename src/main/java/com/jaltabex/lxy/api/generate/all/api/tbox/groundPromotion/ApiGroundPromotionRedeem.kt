/*
 * Describes a POST call to the redeem path that sends gpId and gpAddress, both empty by default,
 * and expects an empty Response.
 */
package com.jaltabex.lxy.api.generate.all.api.tbox.groundPromotion

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD

class ApiGroundPromotionRedeem {

    class Request {

        @Keep
        var gpId: String = ""

        @Keep
        var gpAddress: String = ""
    }

    class Response {}

    companion object {
        val PATH: String = "/tbox/gp/redeem"
        val METHOD: HTTP_METHOD = HTTP_METHOD.POST
    }
}
