/*
 * Names a POST endpoint with empty Request and Response classes, so a call sends no body fields
 * and reads nothing back.
 */
package com.jaltabex.lxy.api.generate.all.api.strangerOnekey.strangerOnekey

import com.jaltabex.lxy.permission.HTTP_METHOD

@Suppress("unused", "MemberVisibilityCanBePrivate", "SpellCheckingInspection", "LocalVariableName", "RedundantSuppression")
class ApiStrangerOnekeySkip {
    companion object {
        val PATH = "/recommend/stranger/skip.json"
        val METHOD = HTTP_METHOD.POST
    }

    class Request {
    }

    class Response {
    }
}
