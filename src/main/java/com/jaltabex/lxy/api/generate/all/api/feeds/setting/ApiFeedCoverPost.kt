/*
 * Binds every Setting field as the request body of the POST /feed/cover/post route, whose response
 * declares no fields.
 */
package com.jaltabex.lxy.api.generate.all.api.feeds.setting

import com.jaltabex.lxy.permission.HTTP_METHOD

class ApiFeedCoverPost {
    class Request : Setting()

    class Response  {
    }

    companion object {
        val PATH = "/feed/cover/post"
        val METHOD = HTTP_METHOD.POST
    }
}
