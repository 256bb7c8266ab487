/*
 * Uses all Background fields as the request for POST /feed/background.json and expects a response
 * with no declared fields.
 */
package com.jaltabex.lxy.api.generate.all.api.feeds.setting

import com.jaltabex.lxy.permission.HTTP_METHOD

class ApiFeedsBackground {
    class Request : Background()

    class Response  {
    }

    companion object {
        val PATH = "/feed/background.json"
        val METHOD = HTTP_METHOD.POST
    }
}
