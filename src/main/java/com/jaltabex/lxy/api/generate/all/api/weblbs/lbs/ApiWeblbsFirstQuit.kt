/*
 * Describes the first-quit POST endpoint; neither Request nor Response declares any field, so only
 * PATH and METHOD matter.
 */
package com.jaltabex.lxy.api.generate.all.api.weblbs.lbs

import com.jaltabex.lxy.permission.HTTP_METHOD

/** autogen, don't edit */
class ApiWeblbsFirstQuit {
    companion object {
        val PATH = "/weblbs/first_quit.json"
        val METHOD = HTTP_METHOD.POST
    }

    class Request {
    }

    class Response {
    }
}
