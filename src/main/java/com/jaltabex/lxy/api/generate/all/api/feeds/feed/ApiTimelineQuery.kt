/*
 * Pairs the /timeline/list path and POST method with a TimelineAction-based Request and a Response
 * wrapping a Timeline.
 */
package com.jaltabex.lxy.api.generate.all.api.feeds.feed

import androidx.annotation.Keep

class ApiTimelineQuery {
    companion object {
        val PATH = "/timeline/list"
        val METHOD = com.jaltabex.lxy.permission.HTTP_METHOD.POST
    }

    class Request : TimelineAction() {


    }

    class Response {
        @Keep
        var data: Timeline? = null
    }
}
