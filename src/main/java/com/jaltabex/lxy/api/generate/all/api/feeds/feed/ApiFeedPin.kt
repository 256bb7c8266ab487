/*
 * Pairs the moment-pin path and POST method with a Request holding only the feed id.
 */
package com.jaltabex.lxy.api.generate.all.api.feeds.feed

import androidx.annotation.Keep

class ApiFeedPin {
    companion object {
        val PATH = "/feed/moment/pin"
        val METHOD = com.jaltabex.lxy.permission.HTTP_METHOD.POST
    }

    class Request {
        @Keep
        var id: Long = 0
    }

    class Response {

    }
}
