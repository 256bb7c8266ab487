/*
 * Describes the like-list call: a POST sending a storyId and receiving, inside optional data, an
 * optional list of StoryLike entries.
 */
package com.jaltabex.lxy.api.generate.all.api.bff.story

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD
import com.jaltabex.tk.kernel.jvm.Json

// 点赞用户列表
class ApiStoryLikeList {
    companion object {
        val PATH = "/bff/story/like/list"
        val METHOD = HTTP_METHOD.POST
    }

    class Request {
        @Keep
        var storyId: Long = 0
    }

    class Response {
        open class Data {
            /**
             * Either data or storyLike may be null, so reading the list needs both checks.
             */
            @Keep
            var storyLike: List<StoryLike>? = null
            override fun toString() = "${Data::class.simpleName}: ${Json.stringifyOrNull(this)}"
        }

        @Keep
        var data: Data? = null
    }
}
