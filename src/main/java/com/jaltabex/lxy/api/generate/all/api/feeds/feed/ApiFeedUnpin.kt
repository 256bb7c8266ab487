/*
 * Pairs the moment-unpin path and POST method with a Request holding only the feed id.
 */
package com.jaltabex.lxy.api.generate.all.api.feeds.feed

import androidx.annotation.Keep

class ApiFeedUnpin {
    companion object {
        val PATH = "/feed/moment/unpin"
        val METHOD = com.jaltabex.lxy.permission.HTTP_METHOD.POST
    }

    class Request {
        @Keep
        var id: Long = 0
    }

    class Response {

    }
}
