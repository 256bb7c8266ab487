/*
 * Pairs the PATH below with POST; the request names a story and its author, a target conversation
 * and added text, and the response returns a nullable list of Message.
 */
package com.jaltabex.lxy.api.generate.all.api.bff.story

import androidx.annotation.Keep

import com.jaltabex.lxy.api.generate.all.api.websync.syncData.Message
import com.jaltabex.lxy.permission.HTTP_METHOD
import com.jaltabex.tk.kernel.jvm.Json

class ApiStory2Chat {
    /**
     * PATH and METHOD live in the companion, so callers read them from the class without making an
     * instance.
     */
    companion object {
        val PATH = "/bff/story/forward/chat"
        val METHOD: HTTP_METHOD = HTTP_METHOD.POST
    }

    class Request {
        /**
         * An unset storyId stays 0 rather than null.
         */
        @Keep
        var storyId: Long = 0    // 故事Id;

        @Keep
        var storyUid: String = ""    // 故事的作者Id;

        @Keep
        var msgTo: String = ""    // 要转发到的会话Id;

        @Keep
        var content: String = ""    // 要添加的文字;
    }

    class Response {
        @Keep
        var data: Data? = null

        open class Data {
            /**
             * The list may be null as well as empty, so callers must handle both cases.
             */
            @Keep
            var messages: List<Message>? = null

            override fun toString(): String =
                "${Data::class.simpleName}: ${Json.stringifyOrNull(this)}"
        }
    }
}
