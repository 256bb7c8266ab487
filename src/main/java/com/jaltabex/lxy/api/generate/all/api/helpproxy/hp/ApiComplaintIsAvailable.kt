/*
 * Describes a GET call to the availability path. Every Request field is nullable, so any field
 * left unset stays null instead of taking a zero or empty default, unlike the other requests here.
 */
package com.jaltabex.lxy.api.generate.all.api.helpproxy.hp

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD

/**
 * 是否可以举报申诉
 */
class ApiComplaintIsAvailable {
    class Request {
        @Keep
        var exidTo: String? = null
        @Keep
        var sourceType: Int? = null
        @Keep
        var uidFrom: Long? = null
        @Keep
        var uidTo: Long? = null
    }

    class Response

    companion object {
        val PATH: String = "/hs/complaint/isAvailable"
        val METHOD: HTTP_METHOD = HTTP_METHOD.GET
    }
}
