/*
 * Declares the POST call at /stroll/post/video/list. It takes an authorId and a nextVersion and
 * returns an optional Data with a nextVersion and an optional list of StrollPost items.
 */
package com.jaltabex.lxy.api.generate.all.api.stroll.stroll

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD
import com.jaltabex.tk.kernel.jvm.Json

class ApiStrollAuthorVideoPosts{
    class Request{
        @Keep var nextVersion:Long=0
        @Keep var authorId:String=""
    }
    class Response{
        @Keep var data: Data? = null
        open class Data {
            @Keep var nextVersion:Long=0
            /**
             * Holds StrollPost, not the StrollPostSimple that ApiStrollAuthorPosts returns.
             */
            @Keep var posts: List<StrollPost>?=null
            override fun toString(): String {
                return "${Data::class.simpleName}: ${
                    Json.stringifyOrNull(
                        this
                    )
                }"
            }
        }
    }
    companion object{
        val METHOD=HTTP_METHOD.POST
        val PATH="/stroll/post/video/list"
    }
}
