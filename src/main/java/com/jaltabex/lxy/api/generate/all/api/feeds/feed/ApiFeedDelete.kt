/*
 * Pairs the moment-delete path and POST method with a Request naming the feed by uid, feedSource
 * and id, and a Response with no fields.
 */
package com.jaltabex.lxy.api.generate.all.api.feeds.feed

import androidx.annotation.Keep

class ApiFeedDelete {
    companion object {
        val PATH = "/feed/moment/delete"
        val METHOD = com.jaltabex.lxy.permission.HTTP_METHOD.POST
    }

    class Request {
        @Keep
        var uid = ""

        @Keep
        var feedSource: Int = 0

        @Keep
        var id: Long = 0

    }

    class Response {

    }
}
