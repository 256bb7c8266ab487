/*
 * Describes the POST call to the complaint path. The Request carries a bottle id, optional chat
 * entries and image strings, language, session and token strings, and extra id and parameter
 * strings. The Response has no fields.
 */
package com.jaltabex.lxy.api.generate.all.api.helpproxy.hp

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD

/**
 * 举报
 */
class ApiComplainSubmitV2 {
    class Request {
        @Keep
        var bottleId: Long = 0
        @Keep
        var chats: List<ComplaintChat>? = null
        @Keep
        var images: List<String>? = null
        @Keep
        var language: String = ""
        @Keep
        var sessionId: String = ""
        @Keep
        var token: String = ""
        @Keep
        var exidTo: String = ""
        @Keep
        var extParam: String = ""
    }

    class Response

    companion object {
        val PATH: String = "/hs/complaint/complain"
        val METHOD: HTTP_METHOD = HTTP_METHOD.POST
    }
}
