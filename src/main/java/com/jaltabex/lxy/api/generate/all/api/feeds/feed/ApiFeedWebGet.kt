/*
 * Pairs the /feed/feed/get path and POST method with a Request naming the feed by id, source and
 * two uids.
 */
package com.jaltabex.lxy.api.generate.all.api.feeds.feed

import androidx.annotation.Keep

class ApiFeedWebGet {
    companion object {
        val PATH = "/feed/feed/get"
        val METHOD = com.jaltabex.lxy.permission.HTTP_METHOD.POST
    }

    class Request {
        @Keep
        var uid = ""

        @Keep
        var feedSource: Int = 0

        @Keep
        var feedId: Long = 0

        @Keep
        var feedUid: String = ""

    }

    class Response {
        /**
         * Stays null when the reply holds no feed.
         */
        @Keep
        var data: FeedResponse? = null
    }
}
