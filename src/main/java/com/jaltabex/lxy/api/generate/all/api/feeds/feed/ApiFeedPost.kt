/*
 * Pairs the moment-post path and POST method with a Request that inherits all of Feed's fields.
 */
package com.jaltabex.lxy.api.generate.all.api.feeds.feed

import androidx.annotation.Keep

class ApiFeedPost {
    companion object {
        val PATH = "/feed/moment/post"
        val METHOD = com.jaltabex.lxy.permission.HTTP_METHOD.POST
    }

    class Request : Feed() {

    }

    class Response {
        /**
         * Stays null when the reply holds no feed.
         */
        @Keep
        var data: Feed? = null
    }
}
