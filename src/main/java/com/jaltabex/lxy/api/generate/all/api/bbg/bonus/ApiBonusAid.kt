/*
 * Declares a POST endpoint whose Request sends placeId and placeUid, both defaulting to 0L.
 * Response declares no fields.
 */
package com.jaltabex.lxy.api.generate.all.api.bbg.bonus

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD

class ApiBonusAid {
    companion object {
        val PATH = "/bbg/bonus/aid"
        val METHOD = HTTP_METHOD.POST
    }

    class Request {
        @Keep var placeId = 0L
        @Keep var placeUid = 0L
    }

    class Response
}
