/*
 * Describes the clean POST endpoint; both Request and Response are empty classes with no fields.
 */
package com.jaltabex.lxy.api.generate.all.api.weblbs.lbs

import com.jaltabex.lxy.permission.HTTP_METHOD

/** autogen, don't edit */
class ApiWeblbsClean {
    companion object {
        val PATH = "/weblbs/clean.json"
        val METHOD = HTTP_METHOD.POST
    }

    class Request {
    }

    class Response {
    }
}
