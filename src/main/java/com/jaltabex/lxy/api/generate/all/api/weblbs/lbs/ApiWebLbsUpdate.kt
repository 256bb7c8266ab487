/*
 * Describes the update POST endpoint, whose Request inherits all its members from Location and
 * adds none.
 */
package com.jaltabex.lxy.api.generate.all.api.weblbs.lbs

import com.jaltabex.lxy.permission.HTTP_METHOD

/** autogen, don't edit */
class ApiWebLbsUpdate {
    companion object {
        val PATH = "/weblbs/update.json"
        val METHOD = HTTP_METHOD.POST
    }

    class Request : Location() {
    }

    class Response {
    }
}
