/*
 * Declares the POST call at /stroll/post/list. It takes an authorId and a nextVersion and returns
 * an optional Data with a nextVersion and an optional list of StrollPostSimple items.
 */
package com.jaltabex.lxy.api.generate.all.api.stroll.stroll

import androidx.annotation.Keep
import com.jaltabex.lxy.permission.HTTP_METHOD
import com.jaltabex.tk.kernel.jvm.Json

class ApiStrollAuthorPosts{
    class Request{
        /**
         * Defaults to 0, so a request where it is never set carries 0.
         */
        @Keep var nextVersion:Long=0
        @Keep var authorId:String=""
    }
    class Response{
        @Keep var data: Data?=null
        open class Data {
            @Keep var nextVersion:Long=0
            @Keep var posts: List<StrollPostSimple>?=null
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
        val PATH="/stroll/post/list"
    }
}
